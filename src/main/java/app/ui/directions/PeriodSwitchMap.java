package app.ui.directions;

import app.model.TimeRange;

// Ordinal lookup table for switch statements over Period.
public final class PeriodSwitchMap
{
    public static final int[] $SwitchMap$app$model$Period;
    
    public PeriodSwitchMap() {
        super();
    }
    
    static {
        // Maps each Period ordinal to case label 1 to 4; a constant not listed keeps 0 and matches
        // no case.
        $SwitchMap$app$model$Period = new int[TimeRange.values().length];
        PeriodSwitchMap.$SwitchMap$app$model$Period[TimeRange.Daily.ordinal()] = 1;
        PeriodSwitchMap.$SwitchMap$app$model$Period[TimeRange.Weekly.ordinal()] = 2;
        PeriodSwitchMap.$SwitchMap$app$model$Period[TimeRange.Monthly.ordinal()] = 3;
        PeriodSwitchMap.$SwitchMap$app$model$Period[TimeRange.Yearly.ordinal()] = 4;
    }
}
