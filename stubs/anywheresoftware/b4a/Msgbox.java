// Stand-in for the B4A runtime's Msgbox: the modal dialog loop behind Msgbox2.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    static AlertDialog visible;

    public static void dismiss(boolean closeAll) {
        if (visible != null) {
            visible.dismiss();
            visible = null;
        }
    }

    /**
     * Shows the dialog and dispatches main-looper messages until it is answered. Returns the
     * button pressed (DialogInterface.BUTTON_*), BUTTON_NEUTRAL when cancelled.
     */
    public static int showModal(Context context, CharSequence message, CharSequence title, String positive,
            String neutral, String negative) throws Exception {
        final int[] answer = {Integer.MIN_VALUE};
        DialogInterface.OnClickListener listener = (d, which) -> answer[0] = which;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setTitle(title)
                .setOnCancelListener(d -> answer[0] = DialogInterface.BUTTON_NEUTRAL);
        if (positive.length() > 0) {
            builder.setPositiveButton(positive, listener);
        }
        if (neutral.length() > 0) {
            builder.setNeutralButton(neutral, listener);
        }
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, listener);
        }
        visible = builder.show();
        Method next = MessageQueue.class.getDeclaredMethod("next");
        next.setAccessible(true);
        MessageQueue queue = Looper.myQueue();
        while (answer[0] == Integer.MIN_VALUE) {
            Message msg = (Message) next.invoke(queue);
            msg.getTarget().dispatchMessage(msg);
        }
        dismiss(true);
        return answer[0];
    }
}
