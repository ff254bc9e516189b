/*
 * Serves as the MIDlet entry point: on first start it publishes itself, the Display and a
 * GameState screen as statics for other classes. quitGame shuts the screen down before ending the
 * MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏入口类：负责启动入口、处理启动Display及退出程序
 */
public final class MainMIDlet extends MIDlet {
    /**
     * 游戏入口类的实例
     */
    public static MainMIDlet instance = null;
    /**
     * 游戏画面的设定
     */
    public static GameState gameScreen = null;
    /**
     * Display的实例
     */
    public static Display display = null;
    /**
     * 程序启动方法
     */

    public void startApp() {
        // startApp also runs on resume after pauseApp, so the null check builds the screen only
        // once.
        if (display == null) {
            instance = this;
            display = Display.getDisplay(this);
            gameScreen = new GameState();
            display.setCurrent(gameScreen);
        }
    }

    /**
     * 程序暂停方法
     */
    public void pauseApp() {
    }

    /**
     * 程序结束方法
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * 程序退出方法
     */
    public void quitGame() {
        // Shutdown comes first, while gameScreen and the display are still live.
        gameScreen.shutdown();//退出程序前先关闭游戏画面
        Display.getDisplay(this).setCurrent(null);//销毁当前屏幕
        destroyApp(true);//结束应用程序
    }
}
