/*
 * Shows the first guide page's layout and holds no state or listeners of its own.
 */
package com.dorrerix.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page of the guide.
 */
class GuideFragmentFirst : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // False, since the fragment manager adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_guide_first, container, false)
    }
}
