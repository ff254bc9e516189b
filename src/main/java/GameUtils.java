/*
 * Holds the game's shared constants and helpers: a small proportional font with its measured glyph
 * sizes, location names, six blank lines and the dialogue script. Each script segment alternates a
 * speaker code string and the line spoken, so every inner array has even length. wrapText breaks
 * text into lines using a font and a pixel width. loadImage reports a failed load on screen
 * through MainMIDlet.instance, so it needs startApp to have run. randomInt draws from one shared
 * Random.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * 游戏工具类
 */
public class GameUtils {
	private static final Random random=new Random();	//随机数生成器
	public static final Font font = 
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);//游戏文本所用的字体
	/**
	 * The width of one Chinese glyph serves as the unit width for laying out game text.
	 */
	public static final int fontCharWidth = font.charWidth('哈');//汉字的矩形框宽
	public static final int fontHeight = font.getHeight();	//字体的矩形框高
	//地点名称
	public static final String[] locationNames = {
	 "昆仑山",
	 "西周",
	 "崇城",
	 "鬼域",
	 "东鲁",
	 "三山关",
	 "朝歌",
	 "剧终"
	};
	//空行
	public static final String[] blankLines = {
    	"","","","","","",
    };
	//剧情脚本：每段中依次为说话人编号和台词
	public final static String[][] dialogueScript=new String[][]{
	     new String[]{"0","元始天尊：子牙，来。为师有事交代你去办","0","元始天尊：当今纣王荒淫无道，迷恋妲己美色，无心朝政。今命你下山，意在广选有识之士推翻殷纣，扶植有道仁君再建新的国家。此事完成，有功者皆可进榜封神，得道升仙。","1","姜子牙：谨尊师命，徒儿立刻下山。","0", "元始天尊：慢，此次下山，必定不会一帆风顺。为师这里有几件法宝，你带上，以便不时之需","99","姜子牙得到困仙绳、金眼神鹰、定海珠、琉璃瓶","99","姜子牙来到昆仑山下",
	                 "1","姜子牙：眼下北，东，南三侯全部被申公豹，妲己等人控制，唯有西岐能与朝歌抗衡。又闻武王姬发文武双全，爱民如子，正气凛然，实为有道仁君的最佳人选。","2","哪吒：姜师叔","1","姜子牙：哪吒？你怎么也下山来了？","2","哪吒：师尊算到此次封神计划必定会遇到诸多险阻，特让我前来助你一臂之力。","1","姜子牙：恩，师父想的真周到，那这样吧。我正要前往西岐，拜见武王。商讨攻打朝歌之事。你就跟我一同前往吧。","2","哪吒：好啊，好啊。","99","二人来到西岐大殿说明来意。。。","3","武王：哈哈，真是天助我也！殷纣气数已尽矣，我现在就调集人马，攻打朝歌。"},
	     new String[]{"4","崇黑虎：大胆姬发，竟敢以下犯上，攻打朝歌。","3","武王：纣王荒淫无道，听信谗言，残害忠良。这样的君王留着有什么用。识相的赶快下马投降，绕你不死。","4","崇黑虎：你赢得了我再说吧。哈哈"},
	     new String[]{"5","赵公明：姜子牙，你不在昆仑山修炼，来这里干什么？","1","姜子牙：奉师父之命，协助有道仁君，推翻殷纣的残暴统治建立新的国家。","5","赵公明：人间之事与你们何干？推翻？先过我这关吧！"},
	     new String[]{"6","申公豹：姜子牙，好久不见啦。","1","姜子牙：申公豹，你违背天意，助纣为虐，还不快随我上天，向女娲娘娘谢罪！","6","申公豹：这不用你操心，我自有打算。你还是考虑一下怎么从这里全身而退吧。"},
	    new String[]{"7","闻仲：你们这些狂妄的家伙，休想从老夫这里着过。","3","武王：闻太师，当今纣王昏庸，沉迷酒色，不辩忠奸。我敬您是开国元老，如降，我必当重用。","7","闻仲：无须多言，殷商在，则老夫在！接招吧！"},
	    new String[]{"8","妲己：姜子牙，你们终于来了。我等你好久了。哈哈哈，让我看看你们有多厉害把","1","姜子牙：你会后悔的！"},
	    new String[]{"9","纣王：你们觉得有实力来跟我抗衡么？","3","武王：马上你就会知道了！"}
	};
	/**
	 * 加载指定图片
	 * @param imgName 资源文件中图片的名字（完整名字，如logo.png）
	 * @return 加载失败返回null
	 */
	public final static Image loadImage(final String imgName) {
		Image img = null;
		try {
			img = Image.createImage(imgName);
		} catch(Exception e) {
			//弹出错误提示
			final Alert alt = new Alert(imgName);
			// The Alert titled with the image name replaces the current screen, and the caller
			// gets null.
			Display.getDisplay(MainMIDlet.instance).setCurrent(alt);
		} 
		return img;
	}
    /**
     * 文本换行
     * @param string 需要换行的文本
     * @param font 换行所需要的字体
     * @param width 换行所需要的宽
     * @return 换行后的各行文本，string为null时返回null
     */
    public static String[] wrapText(final String string, final Font font, int width) {
		//防空
		if(string == null) {
			return null;
		}//end of if
		//取得font的以汉字的矩形框宽
		final int sWidth = font.charWidth('哈');
		//如果给定宽小于汉字宽
		if(width < sWidth) {
			//则强制将给定宽设为sWidth
			width = sWidth;
		}//end of if
		// strWidth is the pixel width of tempStr[0..index); each emitted line is cut from the
		// front of tempStr, and both counters restart at zero.
		int strWidth = 0;
		int index = 0;
		String tempStr = string;
		Vector strVector = new Vector();
		char charCode = 32;
		while(tempStr.length() > index) {
			charCode = tempStr.charAt(index);
			switch(charCode) {
			  // A tab becomes two full-width spaces in place, and index is not advanced, so the
			  // next pass measures the first inserted space.
			  case 9:
				StringBuffer buf = new StringBuffer(tempStr);
				//删除字符
				buf.deleteCharAt(index);
				//插入字符
				buf.insert(index, "　　");
				tempStr = new String(buf);
				break;
			  // The newline ends the line and is dropped from both halves.
			  case '\n':
				strVector.addElement(tempStr.substring(0, index));
				tempStr = tempStr.substring(index+1);
				//归零操作
				strWidth = 0;
				index = 0;
				break;
			  default: 
				// With width 30 and 12-pixel glyphs, two glyphs give 24, and the third would give
				// 36 > 30. So the first two form a line, and the third starts the next line
				// without being consumed here.
				if(strWidth+font.charWidth(charCode) > width) {
					strVector.addElement(tempStr.substring(0, index));
					tempStr = tempStr.substring(index);
					//归零操作
					strWidth = 0;
					index = 0;
					break;
				}//end of if
				strWidth += font.charWidth(charCode);
				index++;
				break;
			}//end of switch
		}//end of while
		// The remainder is always added, so an empty string yields one empty line.
		strVector.addElement(tempStr);
		final String[] wrappedText = new String[strVector.size()];
		strVector.copyInto(wrappedText);
		return wrappedText;
    }
	/**
	 * begin到end之间（含两端）的随机数
	 * @param begin 下限
	 * @param end 上限
	 * @return 随机数
	 */
	public final static int randomInt(int begin,int end){
		// The unsigned shift gives a non-negative value, so the remainder lies in [0, end-begin].
		// For begin 3 and end 5, the modulus is 3, which gives 0..2 and then 3..5. If end is
		// begin-1, the divisor is zero and this throws.
		return (
	    				random.nextInt()>>>1 // [0,2^31-1]
	    	    )
	    	    % (end+1-begin)
    	 +begin;
	}
}
