/*
 * Collects log lines in one process-wide string, echoes the buffer to Logcat on every append, and
 * empties it on read.
 */
package sa.ixsabex.dev.Checkout.repository

import android.util.Log

class SharedLog {

    private var text =  ""

    fun appendLog(message: String) {
        // Every message gets a newline prefix, and Log.d prints the whole accumulated text, so
        // each echo grows with the buffer.
        text += "\n" + message;
        Log.d("message", text)
    }

    /**
     * Returns and clears the buffer, so each line is handed out by only one read.
     */
    fun readSharedLog(): String {
        val temp = text
        text = ""
        return temp
    }

    companion object {
        /**
         * The single instance that FileLogger writes to.
         */
        val shared: SharedLog = SharedLog()
    }
}
