/*
 * Routes keyboard events to one of five input handlers built at construction, chosen by the mode
 * number given to onInputModeChange. The selected handler lives in currentInputMethod; until a
 * mode is chosen it is null and most event methods only log. init sets up the cloud, dictionary
 * and handwriting engines once, startInput then opens their sessions, stopInput closes them and
 * release frees the engines. Both query methods do nothing before init succeeds, and most event
 * methods reset a pending clipboard state before passing the event on.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.velvalia.hcicloud_recorder.AsrRecorder;
import com.velvalia.hcicloud_recorder.AudioTransSdk;
import com.velvalia.hcicloudinput.input.HciCloudInputConnection;
import com.velvalia.hcicloudinput.service.InputLogicControlInterface;
import com.velvalia.hcicloudinput.ui.clipboard.db.ClipboardData;
import com.velvalia.hcicloudsdk.common.ParamProcessor;

/**
 * Dispatches keyboard events to the input handler of the current input mode.
 */
public class InputLogicController implements InputLogicControlInterface {

  public static final String TAG = "ih";
  public final BaseInputController handwritingInput;
  public final BaseInputController fullHandwritingInput;
  public final BaseInputController englishInput;
  public final BaseInputController pinyinInput;
  public final BaseInputController t9Input;
  /**
   * Null until onInputModeChange receives a mode from 0 to 4; other modes leave it unchanged.
   */
  public BaseInputController currentInputMethod;
  /**
   * Stores any mode passed, even one that matched no handler, so it can disagree with
   * currentInputMethod.
   */
  public int currentInputMode;
  public Context context;
  public Handler handler;
  public HciCloudInputConnection inputConnection;
  /**
   * True between a successful startInput and the next stopInput; it keeps sessions from being
   * opened twice.
   */
  public boolean sessionStarted;
  /**
   * Set only once engine setup in init gets past handwriting; it gates init, startInput and both
   * query methods.
   */
  public boolean initialized;
  /**
   * Reused across sessions; startInput adds the fault tolerance level before handing it to the
   * dictionary.
   */
  public ParamProcessor recogParams = new ParamProcessor();

  public InputLogicController(Context context, Handler handler,
      HciCloudInputConnection inputConnection) {
    this.context = context;
    this.handler = handler;
    this.inputConnection = inputConnection;

    // All handlers share one Handler, Context and input connection, so output from every mode goes
    // through the same connection.
    t9Input = new NormalInputHandler(handler, this.context, inputConnection);
    englishInput = new EnglishInputHandler(handler, this.context, inputConnection);
    pinyinInput = new PinyinInputHandler(handler, this.context, inputConnection);
    handwritingInput = new Mode2InputHandler(handler, this.context, inputConnection);
    fullHandwritingInput = new Mode3InputHandler(handler, this.context, inputConnection);
  }

  @Override
  public void checkInitStatus() {
    // Runs init and then startInput only while not initialized; if init fails, the next call tries
    // again.
    if (!initialized) {
      Logger.debug(TAG, "------------checkInitStatus: ");
      init();
      startInput();
    }
  }

  @Override
  public void clear() {
    if (currentInputMethod != null) {
      currentInputMethod.clearAndReset();
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void finishInput() {
    if (currentInputMethod != null) {
      currentInputMethod.finishInput();
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public BaseInputController getCurrentInput() {
    return currentInputMethod;
  }

  @Override
  public int getCurrentInputMode() {
    return currentInputMode;
  }

  @Override
  public void handleCandChoosed(int listIndex) {
    if (currentInputMethod != null) {
      currentInputMethod.chooseCandidate(listIndex);
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleClipboardData(ClipboardData data) {
    if (currentInputMethod != null) {
      currentInputMethod.onClipboardData(data);
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleDelete() {
    if (currentInputMethod != null) {
      currentInputMethod.delete();
      // Delete runs before the pending state is reset, the reverse of enter, space and symbols.
      currentInputMethod.resetIfPending();
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleEnter() {
    if (currentInputMethod != null) {
      // The pending clipboard state is reset before enter so the key acts on normal input.
      currentInputMethod.resetIfPending();
      currentInputMethod.enter();
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleNextPage() {
    if (currentInputMethod != null) {
      currentInputMethod.nextPage();
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleShift(boolean changeToUpperCase) {
    if (currentInputMethod != null) {
      currentInputMethod.shift(changeToUpperCase);
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleSpace() {
    if (currentInputMethod != null) {
      currentInputMethod.resetIfPending();
      currentInputMethod.space();
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleSymbol(int item) {
    // The int is cast to char, so only its low 16 bits are kept; 65 becomes "A".
    handleSymbol(String.valueOf((char) item));
  }

  @Override
  public void init() {
    Logger.debug(TAG, "init: start init ");
    // This early return makes repeat calls do nothing after success.
    if (initialized) {
      return;
    }
    try {
      HciCloudInitializer.getInstance().initHciCloud(context);
      DictionaryManager.getInstance().init();
      HwrManager.getInstance().init();
      // Set before the audio SDK starts, so it stays true even if that last step throws.
      initialized = true;
      AudioTransSdk.get().initSdk(context, AudioSdkConfig.forContext(context));
    } catch (HciException e) {
      Logger.debug(TAG, "HciInitFailed :" + e.toString());
    }
    Logger.debug(TAG, "init: mInitHciCloudSys=" + initialized);
  }

  @Override
  public boolean isClipdataFromBG() {
    return currentInputMethod.isFromBackground();
  }

  @Override
  public boolean isClipmode() {
    // Returns false when no mode has been selected.
    return currentInputMethod != null ? currentInputMethod.isPending() : false;
  }

  @Override
  public void onInputModeChange(int inputMode) {
    Logger.info(TAG, "onInputModeChange()");
    currentInputMode = inputMode;
    // Mode mapping: 0 to t9Input, 1 to pinyinInput, 2 to handwritingInput, 3 to
    // fullHandwritingInput, 4 to englishInput.
    switch (inputMode) {
      case 0:
        currentInputMethod = t9Input;
        break;
      case 1:
        currentInputMethod = pinyinInput;
        break;
      case 2:
        currentInputMethod = handwritingInput;
        break;
      case 3:
        currentInputMethod = fullHandwritingInput;
        break;
      case 4:
        currentInputMethod = englishInput;
        break;
      default:
        break;
    }
  }

  @Override
  public void query(CharSequence cs) {
    if (!initialized) {
      return;
    }

    // A pending clipboard state or pending-candidates flag is reset before the character is
    // handled.
    if (currentInputMethod != null
        && (currentInputMethod.isPending() || currentInputMethod.hasPendingCandidatesFlag())) {
      currentInputMethod.resetIfPending();
    }

    // Only the first character is used; an empty sequence throws StringIndexOutOfBoundsException.
    char text = cs.charAt(0);
    if (currentInputMethod != null) {
      // In mode 4 the char reaches only the English handler, through its own input; any other
      // handler gets nothing.
      if (currentInputMode == 4) {
        if (currentInputMethod instanceof EnglishInputHandler) {
          ((EnglishInputHandler) currentInputMethod).input(text);
        }
      } else {
        currentInputMethod.input(text);
      }
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void release() {
    // Engines are freed in this order: handwriting, dictionary, speech recognition, recorder, then
    // the cloud system. initialized and sessionStarted are left as they were.
    HwrManager.getInstance().release();
    DictionaryManager.getInstance().release();
    AsrManager.getInstance().release();
    AsrRecorder.Companion.get().releaseAsrRecorder();
    boolean isSuccess = HciCloudInitializer.getInstance().releaseHciCloud();
    Logger.debug(TAG, "release: isSuccess=" + isSuccess);
  }

  @Override
  public void resetClipModes(boolean b) {
    // One flag sets both the pending state and the background state of the current handler.
    currentInputMethod.setPending(b);
    currentInputMethod.setFromBackground(b);
  }

  @Override
  public void setIsShowingLatestClipData(boolean b) {
    currentInputMethod.setPendingCandidates(b);
  }

  @Override
  public void startInput() {
    // Opens sessions only after init succeeds and only once; any exception leaves sessionStarted
    // false, so a later call can retry.
    if (initialized && !sessionStarted) {
      try {
        DictionaryManager.getInstance().startKBSession();
        HwrManager.getInstance().startHwrSession();
        // The fault tolerance setting is read each time a session opens, so a change takes effect
        // from the next session.
        if (ConfigHolder.getInstance().getSettings().isFaultTolerant()) {
          recogParams.addParam("faultTolerantLevel", "high");
        } else {
          recogParams.addParam("faultTolerantLevel", "none");
        }
        DictionaryManager.getInstance().setRecogParams(recogParams);
        sessionStarted = true;

      } catch (Exception e) {
        Logger.debug(TAG, "startSessionError :" + e.toString());
      }
    }
    // Logged even when no session was opened.
    Logger.debug(TAG, "startInput: success");
  }

  @Override
  public void stopInput() {
    // Closes both sessions without checking sessionStarted, then clears it so startInput can open
    // them again.
    DictionaryManager.getInstance().stopKbSession();
    HwrManager.getInstance().stopHwrSession();
    Logger.debug(TAG, "stopInput: ");
    sessionStarted = false;
  }

  @Override
  public void handleSymbol(String text) {
    if (currentInputMethod != null) {
      currentInputMethod.resetIfPending();
      currentInputMethod.inputSymbol(text);
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void query(short[] points) {
    if (!initialized) {
      return;
    }
    if (currentInputMethod != null) {
      // Unlike the character query, no flag check comes before the reset.
      currentInputMethod.resetIfPending();
      currentInputMethod.inputStrokes(points);
    } else {
      Logger.info(TAG, "getInputMethod() return null");
    }
  }

  @Override
  public void handleSyllableChosen(int listIndex) {
    currentInputMethod.chooseSyllable(listIndex);
  }
}
