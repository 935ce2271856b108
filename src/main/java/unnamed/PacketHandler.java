/*
 * Decodes server packets and routes each to the object that owns the affected state: Icons, Farm,
 * Session, GameMap or Canvas2. install creates one shared handler and registers it as
 * NetworkClient's listener; handlePacket then switches on the command code and reads fields in
 * exactly the order the server writes them. readPlot, used by command 51, is also public and
 * static. An exception while reading is printed and ends only the packet being handled.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import unnamed.GameScreen;

public final class PacketHandler extends PacketWriter implements Listener {
    private static PacketHandler instance;

    /**
     * Calling it again reuses the same instance and re-registers it, replacing whatever listener
     * NetworkClient held.
     */
    public static void install() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        NetworkClient.getInstance().listener = instance;
    }

    @Override
    public final void handlePacket(Packet packet) {
        // Each case must read every field it is sent, even ones it ignores, because later reads
        // depend on the stream position; an exception such as end of stream or a bad array size is
        // printed, and updates made earlier in that packet stay in place.
        try {
            // Commands without a case, like 78, are ignored and their payload is not read.
            switch (packet.command) {
                case -69:
                    main.GameCanvas.showMessage(Texts.noticeMessage, new EmptyAction());
                    break;
                case -68:
                    byte packetType = packet.input().readByte();
                    int packetValue = packet.input().readInt();
                    Icons.getInstance().updateStat(packetType, packetValue);
                    break;
                case -38:
                    short opponentId = packet.input().readShort();
                    int opponentRank = 0;
                    // The rank int follows only when the id is not -1; an id of -1 passes rank 0.
                    if (opponentId != -1) {
                        opponentRank = packet.input().readInt();
                    }
                    Icons.getInstance();
                    Icons.setOpponent(opponentId, opponentRank);
                    break;
                case 51:
                    readPlot(packet);
                    break;
                case 53:
                    int xpValue = packet.input().readInt();
                    Icons.getInstance();
                    Icons.setXp(xpValue);
                    break;
                case 54:
                    Session.handleUpdate(packet);
                    break;
                case 55:
                    Session.handleRefresh(packet);
                    break;
                case 57:
                    int dataValue = packet.input().readInt();
                    byte dataSubType = packet.input().readByte();
                    Icons.getInstance();
                    Icons.setData(dataValue, dataSubType);
                    break;
                case 58:
                    int value1 = packet.input().readInt();
                    int value2 = packet.input().readInt();
                    // The short doubles as a flag: -1 means a UTF name follows, any other value
                    // means no name is sent and username stays empty.
                    short usernameLen = packet.input().readShort();
                    String username = "";
                    if (usernameLen == -1) {
                        username = packet.input().readUTF();
                    }
                    int value3 = packet.input().readInt();
                    byte value4 = packet.input().readByte();
                    Icons.getInstance().addEntry(value1, value2, usernameLen, username, value3, value4);
                    break;
                case 59:
                    value1 = packet.input().readInt();
                    value2 = packet.input().readInt();
                    usernameLen = packet.input().readShort();
                    username = "";
                    short score = 0;
                    // Unlike command 58, the field after the short is a UTF name when it is -1 and
                    // a short score otherwise; e.g. a short of 5 reads a score and leaves the name
                    // empty.
                    if (usernameLen == -1) {
                        username = packet.input().readUTF();
                    } else {
                        score = packet.input().readShort();
                    }
                    Icons.getInstance().updateEntry(value1, value2, usernameLen, username, score);
                    break;
                case 60:
                    // readByte is signed, so a count byte above 127 yields a negative size and the
                    // array allocation throws into the catch below.
                    int count = packet.input().readByte();
                    int[] iconIds = new int[count];
                    for (int i = 0; i < count; i++) {
                        iconIds[i] = packet.input().readByte();
                    }
                    Icons.getInstance().setIcons(iconIds);
                    // The waiting indicator closes only after the icons have been stored.
                    main.GameCanvas.closeWaiting();
                    break;
                case 78:
                    // No-op
                    break;
                case 82:
                    int farmId = packet.input().readInt();
                    Farm.getInstance().updateFarm(farmId);
                    break;
                case 84:
                    int plotId = packet.input().readInt();
                    short plotType = packet.input().readShort();
                    Farm.getInstance().setPlotType(plotId, plotType);
                    break;
                case 85:
                    int subId = packet.input().readInt();
                    Farm.getInstance().removeFarm(subId);
                    break;
                case 86:
                    boolean ok = packet.input().readBoolean();
                    String message = "";
                    // The error text is sent only on failure; on success message stays empty.
                    if (!ok) {
                        message = packet.input().readUTF();
                    }
                    Farm.getInstance().handleResult(ok, message);
                    break;
                case 87:
                    int buildingId = packet.input().readInt();
                    byte buildingType = packet.input().readByte();
                    Farm.getInstance();
                    Plot buildingPlot;
                    // Only plot types 2 and 13 get an effect.
                    if ((buildingPlot = GameMap.findPlot(buildingId)) != null
                            && (buildingPlot.type == 2 || buildingPlot.type == 13)) {
                        PathEffect statusBar = new PathEffect();
                        // The effect is registered in Icons.effects before it is attached and
                        // reset.
                        Icons.effects.addElement(statusBar);
                        statusBar.attach(buildingPlot);
                        statusBar.reset();
                        // The path's end point lies right of the plot at x + 70 + (scale - 1) * 35
                        // plus a random term; e.g. scale 2 gives x + 105 + Util.random(25).
                        statusBar.path[statusBar.pathLength - 1].x = buildingPlot.x + 70 + (DisplayScale.scale - 1) * 35 + Util.random(25);
                        statusBar.path[statusBar.pathLength - 1].y = buildingPlot.y;
                        statusBar.stepSize = 1;
                        statusBar.targetId = -1;
                        statusBar.setMode(1);
                        // Type 2 activates the effect, type 3 also sets alternate and variant 2,
                        // and other types set neither flag.
                        if (buildingType == 2) {
                            statusBar.active = true;
                        } else if (buildingType == 3) {
                            statusBar.active = true;
                            statusBar.alternate = true;
                            statusBar.variant = 2;
                        }
                    }
                    break;
                case 88:
                    value1 = packet.input().readInt();
                    byte points = packet.input().readByte();
                    byte percent = packet.input().readByte();
                    value2 = packet.input().readInt();
                    usernameLen = packet.input().readShort();
                    Plot targetPlot;
                    // fall back to the cached plots when the id is not on the current map
                    if ((targetPlot = GameMap.findPlot(value1)) == null && FarmCache.plots != null) {
                        for (int i = 0; i < FarmCache.plots.size(); i++) {
                            Plot p;
                            if ((p = (Plot) FarmCache.plots.elementAt(i)).id == value1) {
                                targetPlot = p;
                            }
                        }
                    }
                    if (targetPlot != null) {
                        String[] labels = new String[]{Texts.infoTitle};
                        Vector[] icons = new Vector[1];
                        Vector menuItems = new Vector();
                        // The panel gets one tab titled Texts.infoTitle holding a single
                        // ScoreInfoItem; the icons array holds one null Vector.
                        menuItems.addElement(new ScoreInfoItem(new EmptyAction(), targetPlot, points, percent, value2, usernameLen));
                        Canvas2.getInstance().setTabs(labels, icons, menuItems);
                        Canvas2.getInstance().show();
                    }
                    // Runs whether or not a plot was found, so the waiting state ends even when no
                    // panel opens.
                    main.GameCanvas.closeWaiting();
                    break;
                case 91:
                    value1 = packet.input().readInt();
                    usernameLen = packet.input().readShort();
                    score = packet.input().readShort();
                    int imgCount = packet.input().readByte();
                    byte[][] imageData = new byte[imgCount][];
                    for (int i = 0; i < imgCount; i++) {
                        // Each image is a short length followed by that many bytes; a negative
                        // length throws into the catch.
                        imageData[i] = new byte[packet.input().readShort()];
                        packet.input().read(imageData[i]);
                    }
                    Farm.getInstance().setImages(value1, usernameLen, score, imageData);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The read order must match the server: id, name, cell count, one short per cell, x, y, state,
     * a percentage byte, then duration.
     */
    public static void readPlot(Packet p) throws IOException {
        Plot plot = new Plot();
        plot.id = p.input().readInt();
        plot.setName(p.input().readUTF());
        byte cellCount = p.input().readByte();
        for (int i = 0; i < cellCount; i++) {
            plot.addRef(new PlotRef(p.input().readShort()));
        }
        plot.x = p.input().readShort();
        plot.y = p.input().readShort();
        plot.state = p.input().readByte();
        byte sellPct = p.input().readByte();
        // Stored as the complement of the sent byte; e.g. 30 gives progress 70.
        plot.progress = (byte) (100 - sellPct);
        plot.duration = p.input().readShort();
        Icons.getInstance();
        // The plot is handed to Icons only after every field has been set.
        Icons.addPlot(plot);
    }
}
