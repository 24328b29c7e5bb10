package com.dorrerix.focus.model

/**
 * Kept by FocusCache as JSON while a focus session runs.
 */
class StartFocusResponse
