package unnamed;

import com.velvalia.multscreeninput.bean.CommandBean;

/** The phone is bound to the computer: open the input screen under the computer's name. */
public class BindTokenSuccessTask implements Runnable {
    public final SessionEventListener listener;
    public final CommandBean commandBean;

    public BindTokenSuccessTask(SessionEventListener listener, CommandBean commandBean) {
        this.listener = listener;
        this.commandBean = commandBean;
    }

    @Override
    public void run() {
        listener.activity.openMultiInput(commandBean.data);
    }
}
