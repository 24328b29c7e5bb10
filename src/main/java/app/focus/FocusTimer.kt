/*
 * Holds only CaptureMode, the three modes Normal, Focus and Finish.
 */
package app.focus

class FocusTimer {
    enum class CaptureMode { Normal, Focus, Finish }
}
