/*
 * Builds PinyinInputHandler with its fourth argument set to true and adds nothing else, so all key
 * handling comes from that parent.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.velvalia.hcicloudinput.input.HciCloudInputConnection;

/**
 * 九键拼音输入（输入模式 0）：数字键 2-9 查询拼音，音节列表可以确定开头的音节
 */
public class NormalInputHandler extends PinyinInputHandler {

    public NormalInputHandler(Handler handler, Context context, HciCloudInputConnection inputConnection) {
        super(handler, context, inputConnection, true);
    }
}
