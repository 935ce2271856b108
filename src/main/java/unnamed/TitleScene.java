/*
 * Splash scene kept as a single instance. show resets input, the frame count and audio and loads
 * three images. onUpdate loads the game data on its first call and switches to the menu once the
 * count passes 51, and paint draws the images from the second stage on.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen. stage counts calls to onUpdate and decides what is drawn.
 */
public final class TitleScene extends GameScreen
{

    private static TitleScene instance;
    public int stage = 0;
    private static Image panelImage;
    private static Image buttonImage;
    public static Image logoImage2;
    public static boolean exiting = false;

    public static TitleScene getInstance()
    {
        if (instance == null)
        {
            return instance = new TitleScene();
        }
        
        return instance;
    }

    public final void show()
    {
        main.GameCanvas.eventQueue.removeAllElements();
        main.GameCanvas.frameCounter = 0;
        main.GameCanvas.audio.stop();
        MenuScene.needsRefresh = true;
        try
        {
            // A failed load is only printed, leaving the images as they were.
            panelImage = Image.createImage("/on/4.on");
            buttonImage = Image.createImage("/on/3.on");
            logoImage2 = Image.createImage("/on/1.on");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        super.show();
    }

    public final void onUpdate()
    {
        // While exiting, stage stops advancing.
        if (exiting)
        {
            return;
        }
        
        if (this.stage > 51)
        {
            // The images are released once the menu is shown; stage keeps counting after that.
            MenuScene.getInstance().show();
            panelImage = null;
            buttonImage = null;
        }
        else if (this.stage == 0)
        {
            // The first call loads the game data and starts track 0.
            GameData.load();
            main.GameCanvas.audio.play(0);
            this.stage++;
            return;
        }
        this.stage++;
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, main.GameCanvas.width, main.GameCanvas.height);
        // Anchor 3 centres each image on its point. Only white shows until the data has loaded and
        // one more update has run.
        if (this.stage > 1)
        {
            g.drawImage(logoImage2, main.GameCanvas.centerX, main.GameCanvas.centerY, 3);
            g.drawImage(panelImage, main.GameCanvas.centerX + 25, main.GameCanvas.centerY + 25, 3);
            g.drawImage(buttonImage, main.GameCanvas.centerX, main.GameCanvas.height - 30, 3);
        }
    }
}
