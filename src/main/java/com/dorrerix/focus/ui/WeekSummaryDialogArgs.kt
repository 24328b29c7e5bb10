/*
 * Carries an optional WeekSummaryResponse to the week summary dialog, under the key summary in a
 * Bundle.
 */
package com.dorrerix.focus.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorrerix.focus.model.WeekSummaryResponse
import java.io.Serializable

data class WeekSummaryDialogArgs(
    val summary: WeekSummaryResponse? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type check picks putParcelable or putSerializable by what WeekSummaryResponse
        // implements. If it implements neither, nothing is stored, and fromBundle then gives null.
        if (Parcelable::class.java.isAssignableFrom(WeekSummaryResponse::class.java)) {
            result.putParcelable("summary", this.summary as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(WeekSummaryResponse::class.java)) {
            result.putSerializable("summary", this.summary as Serializable?)
        }
        return result
    }

    companion object {
        /**
         * A missing key gives the default, null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): WeekSummaryDialogArgs {
            bundle.classLoader = WeekSummaryDialogArgs::class.java.classLoader
            // get returns whichever form was stored, so one cast reads back both the Parcelable
            // case and the Serializable case.
            val __summary: WeekSummaryResponse? =
                if (bundle.containsKey("summary")) bundle.get("summary") as WeekSummaryResponse? else null
            return WeekSummaryDialogArgs(__summary)
        }
    }
}
