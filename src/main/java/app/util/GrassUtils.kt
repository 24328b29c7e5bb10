/*
 * Maps each grass level to its seed bonus, display name, drawable and the name of the next level,
 * and turns elapsed focus seconds into countdown texts. TIME_STAGES holds the threshold for each
 * level. The countdown helpers index it with a stage number one above the current level, so Level
 * One counts toward 15 minutes. Level Five has no further stage, so every "next" value for it is
 * an empty string.
 */
package app.util

import app.viewmodel.HomeViewModel
import app.viewmodel.HomeViewModel.Level
import com.dorrerix.focus.R

// Focus time in seconds at which each grass level is reached
@JvmField
val TIME_STAGES = arrayOf(0, 15 * 60, 35 * 60, 60 * 60, 90 * 60)

/**
 * Seeds added for reaching each level, growing with the level.
 */
val Level.addSeed: Int
    get() = when (this) {
        HomeViewModel.Level.One -> 0
        HomeViewModel.Level.Two -> 2
        HomeViewModel.Level.Three -> 5
        HomeViewModel.Level.Four -> 10
        HomeViewModel.Level.Five -> 16
    }


val Level.grassName: String
    get() = when (this) {
        // The first level has no grass yet, so its name is empty.
        HomeViewModel.Level.One -> ""

        HomeViewModel.Level.Two -> R.string.apple_grass.getStringById()

        HomeViewModel.Level.Three -> R.string.four_leaf_grass.getStringById()

        HomeViewModel.Level.Four -> R.string.wheat_grass.getStringById()

        HomeViewModel.Level.Five -> R.string.five_colored_grass.getStringById()
    }

val Level.grassRes: Int
    get() = when (this) {
        HomeViewModel.Level.One -> R.drawable.mine_head_grass_0

        HomeViewModel.Level.Two -> R.drawable.mine_head_grass_1
        HomeViewModel.Level.Three -> R.drawable.mine_head_grass_2
        HomeViewModel.Level.Four -> R.drawable.mine_head_grass_3
        HomeViewModel.Level.Five -> R.drawable.mine_head_grass_4
    }

val Level.nextGrassName: String
    get() = when (this) {
        HomeViewModel.Level.One -> R.string.apple_grass.getStringById()

        HomeViewModel.Level.Two -> R.string.four_leaf_grass.getStringById()

        HomeViewModel.Level.Three -> R.string.wheat_grass.getStringById()

        HomeViewModel.Level.Four -> R.string.five_colored_grass.getStringById()

        HomeViewModel.Level.Five -> ""
    }

/**
 * Example: Level Two with 1000 elapsed seconds reads TIME_STAGES[2] = 2100, leaves 1100 seconds
 * and shows 18:20.
 */
fun Level.getCountDown(elapsedSeconds: Int): String = when (this) {
    HomeViewModel.Level.One -> formatCountDown(1, elapsedSeconds)
    HomeViewModel.Level.Two -> formatCountDown(2, elapsedSeconds)
    HomeViewModel.Level.Three -> formatCountDown(3, elapsedSeconds)
    HomeViewModel.Level.Four -> formatCountDown(4, elapsedSeconds)
    HomeViewModel.Level.Five -> ""
}

fun Level.getNextTime(elapsedSeconds: Int): String = when (this) {
    HomeViewModel.Level.One -> formatNextTime(1, elapsedSeconds)
    HomeViewModel.Level.Two -> formatNextTime(2, elapsedSeconds)
    HomeViewModel.Level.Three -> formatNextTime(3, elapsedSeconds)
    HomeViewModel.Level.Four -> formatNextTime(4, elapsedSeconds)
    HomeViewModel.Level.Five -> ""
}

fun formatCountDown(stage: Int, elapsedSeconds: Int): String {
    val remaining = TIME_STAGES[stage] - elapsedSeconds
    val min = remaining / 60
    val sec = remaining % 60
    return "${min.padTwoDigits()}:${sec.padTwoDigits()}"
}

fun formatNextTime(stage: Int, elapsedSeconds: Int): String {
    val remaining = TIME_STAGES[stage] - elapsedSeconds
    val min = remaining / 60
    val sec = remaining % 60
    // Whole minutes are shown while at least one remains, e.g. 90 seconds left gives 1; below 60
    // seconds it switches to seconds.
    return if (min > 0) {
        String.format(R.string.next_time_min.getStringById(), min)
    } else {
        String.format(R.string.next_time_sec.getStringById(), sec)
    }
}

/**
 * Only values below 10 are padded, so 5 becomes 05 while 75 stays 75.
 */
fun Int.padTwoDigits(): String = if (this < 10) "0$this" else "$this"

/**
 * Returns the array itself, so writes through the result change TIME_STAGES.
 */
fun getTimeStages() = TIME_STAGES

/**
 * Whole minutes clamped to 10..60, e.g. 300 seconds gives 5, raised to 10, and 4500 seconds gives
 * 75, lowered to 60.
 */
fun getMinuteStep(seconds: Int): Int {
    val min = (seconds / 60)
    return min.coerceAtMost(60).coerceAtLeast(10)
}
