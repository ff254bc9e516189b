/*
 * Shows a form whose only content is the title of an unshown TextBox, with OK and Cancel commands.
 * Either command returns to the game screen and records the choice in result.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class InputDialog implements CommandListener{
    public TextBox textBox;
    public Command okCommand;
    public Command cancelCommand;
    public int result = 0;

    public InputDialog(String formTitle, String boxTitle){
        Form form = new Form(formTitle);
        // The maximum size equals the title's length, so the box holds at most that many
        // characters.
        textBox = new TextBox(boxTitle, "", boxTitle.length(), TextField.EMAILADDR);
        okCommand = new Command("确认", Command.OK, 0);
        cancelCommand = new Command("取消", Command.EXIT, 1);
        form.append(textBox.getTitle());
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
        MainMIDlet.display.setCurrent(form);
    }
    
    public void commandAction(Command c, Displayable d) {
        if(c == okCommand){
            MainMIDlet.display.setCurrent(MainMIDlet.gameScreen);
            // result is 0 while pending, 1 after OK and 2 after Cancel.
            result = 1;
        }
        else if(c == cancelCommand){
            MainMIDlet.display.setCurrent(MainMIDlet.gameScreen);
            result = 2;
        }
    }
}
