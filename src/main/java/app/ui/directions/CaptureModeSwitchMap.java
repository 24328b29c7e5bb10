/*
 * Two int tables, filled once when the class loads, turn each CaptureMode constant into a fixed
 * case number that switch code can branch on. Both are sized by the number of CaptureMode values
 * at load time. A constant with no assignment here gets a slot holding 0, which matches no case.
 */
package app.ui.directions;

import app.focus.FocusTimer.CaptureMode;

// Ordinal lookup tables for switch statements over CaptureMode.
public final class CaptureModeSwitchMap
{
    /**
     * Indexed by CaptureMode.ordinal(): Normal maps to 1, Focus to 2 and Finish to 3.
     */
    public static final int[] $SwitchMap$app$focus$FocusTimer$CaptureMode;
    /**
     * Holds the same three values as the table above and is filled the same way.
     */
    public static final int[] $SwitchMap$app$focus$FocusTimer$CaptureMode$;
    
    public CaptureModeSwitchMap() {
        super();
    }
    
    static {
        $SwitchMap$app$focus$FocusTimer$CaptureMode = new int[CaptureMode.values().length];
        CaptureModeSwitchMap.$SwitchMap$app$focus$FocusTimer$CaptureMode[CaptureMode.Normal.ordinal()] = 1;
        CaptureModeSwitchMap.$SwitchMap$app$focus$FocusTimer$CaptureMode[CaptureMode.Focus.ordinal()] = 2;
        CaptureModeSwitchMap.$SwitchMap$app$focus$FocusTimer$CaptureMode[CaptureMode.Finish.ordinal()] = 3;
        $SwitchMap$app$focus$FocusTimer$CaptureMode$ = new int[CaptureMode.values().length];
        CaptureModeSwitchMap.$SwitchMap$app$focus$FocusTimer$CaptureMode$[CaptureMode.Normal.ordinal()] = 1;
        CaptureModeSwitchMap.$SwitchMap$app$focus$FocusTimer$CaptureMode$[CaptureMode.Focus.ordinal()] = 2;
        CaptureModeSwitchMap.$SwitchMap$app$focus$FocusTimer$CaptureMode$[CaptureMode.Finish.ordinal()] = 3;
    }
}
