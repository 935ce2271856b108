/*
 * Static map decoration placed by cell coordinates. draw looks up frame data, culls against the
 * camera, then paints either a whole image or a scaled sub-region of a shared sheet.
 * useDisplayData picks GameMap's frame table over GameData's and also forces the whole-image path,
 * as do maps 68, 69 and 70. tick does nothing, so the sprite never moves by itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import unnamed.GameScreen;

public final class MapSprite extends MapObject {
    public short offsetX;
    public short spriteId;
    /**
     * Passed to drawRegion as its transform argument, so it selects rotation or mirroring of the
     * drawn region.
     */
    public byte alpha;
    public boolean useDisplayData;

    public MapSprite() {
        super((byte) 0);
        this.useDisplayData = false;
    }

    /**
     * Leaves useDisplayData false and alpha 0, so the sprite reads GameData frames and draws with
     * no transform unless the current map forces the whole-image path.
     */
    public MapSprite(int direction, int x, int y, int dx, short id) {
        super((byte) 0);
        this.direction = (byte) direction;
        this.x = x;
        this.y = y;
        this.offsetX = (short) dx;
        this.spriteId = id;
    }

    public final void draw(Graphics g) {
        FrameData fd;
        if (this.useDisplayData) {
            fd = GameMap.getFrameData(this.spriteId);
        } else {
            fd = GameData.getFrameData(this.spriteId);
        }

        // nothing is drawn when the sprite lies outside the camera view
        if (this.useDisplayData || GameMap.mapId == 68 || GameMap.mapId == 69 || GameMap.mapId == 70) {
            Image2 img = GameData.getImage(fd.frameId);
            // Cell position plus frame offset, scaled to pixels; e.g. x 3, fd.offsetX 1 and
            // tileSize 16 give px 64.
            int px = (this.x + fd.offsetX) * GameMap.tileSize;
            int py = (this.y + fd.offsetY) * GameMap.tileSize;
            // Sprite and camera bounds are both compared in world pixels, cell coordinates times
            // GameMap.tileSize.
            if (px + img.width < Camera.getInstance().offsetX || px > Camera.getInstance().offsetX + main.GameCanvas.width
                    || py + img.height < Camera.getInstance().offsetY || py > Camera.getInstance().offsetY + main.GameCanvas.height) {
                return;
            }
            // An image with status -1 is skipped even when it lies inside the view.
            if (img.status != -1) {
                g.drawRegion(img.image, 0, 0, img.width, img.height, this.alpha, px, py, 0);
            }
        } else {
            Frame frame = GameData.frames[fd.frameId];
            // The frame's width and height are added on the far side and subtracted on the near
            // side before multiplying by tileSize, so the test keeps a margin of one frame size
            // around the view.
            if ((this.x + fd.offsetX + frame.width) * GameMap.tileSize < Camera.getInstance().offsetX
                    || (this.x + fd.offsetX - frame.width) * GameMap.tileSize > Camera.getInstance().offsetX
                    + main.GameCanvas.width
                    || (this.y + fd.offsetY + frame.height) * GameMap.tileSize < Camera.getInstance().offsetY
                    || (this.y + fd.offsetY - frame.height) * GameMap.tileSize > Camera.getInstance().offsetY
                    + main.GameCanvas.height) {
                return;
            }
            int px = (this.x + fd.offsetX) * GameMap.tileSize;
            int py = (this.y + fd.offsetY) * GameMap.tileSize;
            // The source rectangle is stored unscaled and multiplied by DisplayScale.scale, while
            // the destination is not; anchor 0 puts the region's top-left corner at px, py.
            g.drawRegion(GameData.images[frame.imageId], frame.srcX
                    * DisplayScale.scale, frame.srcY * DisplayScale.scale,
                    frame.width * DisplayScale.scale, frame.height
                    * DisplayScale.scale, this.alpha, px, py, 0);
        }
    }

    @Override
    public final void tick() {
    }
}
