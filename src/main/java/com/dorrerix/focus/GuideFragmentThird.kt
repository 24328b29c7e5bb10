/*
 * Shows the closing guide page and wires its start button to the navigation action that leads to
 * the login destination.
 */
package com.dorrerix.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.directions.GuideFragmentDirections

/**
 * The last page of the guide; its button leads to login.
 */
class GuideFragmentThird : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_guide_third, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here rather than in onCreateView, because the lookup needs the view that
        // onCreateView has already returned.
        view.findViewById<TextView>(R.id.tv_start).setOnClickListener {
            // The target comes from the navigation graph through GuideFragmentDirections, not from
            // this code.
            findNavController().navigate(GuideFragmentDirections.actionToLoginDest())
        }
    }
}
