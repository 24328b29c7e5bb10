package app.util

import android.content.Context
import android.content.Intent
import com.dorrerix.focus.ui.MainActivity

/**
 * 统一登出回退逻辑：清 token、清 Activity 栈、回到登录。
 */
fun restartToLogin(context: Context) {
    // The token is cleared before the stack is torn down, so restarted screens see no session.
    UserSession.token = ""
    ActivityStack.getInstance().getActivityList().finishAll()
    val intent = Intent(context, MainActivity::class.java).apply {
        // This extra tells MainActivity to open login.
        putExtra("goLogin", true)
        // The application context may be passed (BaseObserver), which needs a new task.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
