/*
 * Wraps one MMAPI Player built from a bundled resource with a loop count and a MIME type, at full
 * volume. Any failure in building or controlling it is caught and ignored, so calls on a missing
 * player do nothing.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {
 private Player player;

 //成员变量
 public static boolean soundOn = true;
 public static boolean effectsOn = true;

 /**
  * 构造函数
  * @param mediaFile 媒体资源路径
  */
 public SoundPlayer(String mediaFile, int loopCount, String mediaType) {
  try {
   // The String class only supplies access to getResourceAsStream for the resource path.
   InputStream in = "0".getClass().getResourceAsStream(mediaFile);
   player = Manager.createPlayer(in, mediaType);
   player.setLoopCount(loopCount);
   VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
   vc.setLevel(100);
  } catch (Exception e) {
  }
 }

 public void play() {
  try {
   player.start();
  } catch (Exception e) {
  }
 }
 
 public void stop() {
     try {
            //停止播放并重置
			if (player.getState() == Player.STARTED)
			{
			    player.stop();//停止播放
			    // MMAPI clamps a negative media time to zero, so the next play starts from the
			    // beginning.
			    player.setMediaTime(-1); //重置媒体
			}
        } catch (Exception e) {
        }
    }

 public void release() {
  try {
      if (player.getState()==Player.STARTED) //判断是否播放
        player.stop();
    // deallocate frees the media resources and close ends the Player; after player is set to null,
    // later calls fail inside their catch blocks.
    player.deallocate();
    player.close();
    player = null;
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
}
