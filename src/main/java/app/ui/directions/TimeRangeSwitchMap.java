/*
 * Holds a static int table, filled once when the class loads, that a switch over TimeRange indexes
 * by ordinal to get its case label.
 */
package app.ui.directions;

import app.model.TimeRange;

// Ordinal lookup table for switch statements over TimeRange.
public final class TimeRangeSwitchMap
{
    /**
     * Sized from values(), so every constant has a slot.
     */
    public static final int[] $SwitchMap$app$model$TimeRange;
    
    public TimeRangeSwitchMap() {
        super();
    }
    
    static {
        // Maps each TimeRange ordinal to case label 1 to 4; a constant not listed keeps 0 and matches
        // no case.
        $SwitchMap$app$model$TimeRange = new int[TimeRange.values().length];
        TimeRangeSwitchMap.$SwitchMap$app$model$TimeRange[TimeRange.Daily.ordinal()] = 1;
        TimeRangeSwitchMap.$SwitchMap$app$model$TimeRange[TimeRange.Weekly.ordinal()] = 2;
        TimeRangeSwitchMap.$SwitchMap$app$model$TimeRange[TimeRange.Monthly.ordinal()] = 3;
        TimeRangeSwitchMap.$SwitchMap$app$model$TimeRange[TimeRange.Yearly.ordinal()] = 4;
    }
}
