/*
 * Reads a resource laid out as an entry count, then a name and size for each entry, then all entry
 * bytes back to back, and XOR-decodes the names and data with a repeating key. init builds one
 * shared instance from a path under Texts.basePath(). loadImage and readEntry look entries up by
 * exact name, and dispose releases the instance, so init must be called first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageArchive
{

    static ImageArchive instance;
    private String[] names;
    private int[] offsets;
    private int[] sizes;
    private byte[] data;
    private int count;
    private int headerSize;
    private String path;
    // XOR key for entry names and data
    private byte[] key = "ARCHIVE_KEY_PLACEHOLDER".getBytes();
    private int keyLength;
    private DataInputStream in;

    public ImageArchive()
    {
        keyLength = key.length;
    }

    public static void dispose()
    {
        instance.closeStream();
        instance = null;
        System.gc();
    }

    public ImageArchive(String s)
    {
        keyLength = key.length;
        path = s;
        headerSize = 0;
        in = new DataInputStream(getClass().getResourceAsStream(path));
        try
        {
            count = in.readUnsignedByte();
            headerSize++;
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];
            int total = 0;
            int offset = 0;
            for(int k = 0; k < count; k++)
            {
                // The length is a signed byte, so names are at most 127 bytes; each entry adds its
                // name plus one length byte and two size bytes to headerSize.
                byte nameLength;
                byte[] name = new byte[nameLength = in.readByte()];
                in.readFully(name);
                decrypt(name);
                names[k] = new String(name);
                // Offsets accumulate the sizes: sizes 100 and 40 give offsets 0 and 100 in a
                // 140-byte data block.
                offsets[k] = offset;
                sizes[k] = in.readUnsignedShort();
                offset += sizes[k];
                total += sizes[k];
                headerSize += nameLength + 3;
            }

            data = new byte[total];
            in.readFully(data);
            // The key restarts at index 0 for each name and for the whole data block.
            decrypt(data);
        }
        catch(IOException e)
        {
            // On a read error the trace is printed and the arrays stay partly filled.
            e.printStackTrace();
        }
        closeStream();
    }

    public static Image loadImage(String s)
    {
        // Names are stored with their extension; a name that is not found gives null.
        return instance.findImage(new StringBuffer(String.valueOf(s)).append(".png").toString());
    }

    public static void init(String s)
    {
        instance = new ImageArchive(new StringBuffer(String.valueOf(Texts.basePath())).append(s).toString());
    }

    private void decrypt(byte bytes[])
    {
        int k = bytes.length;
        for(int index = 0; index < k; index++)
            bytes[index] ^= key[index % keyLength];

    }

    private void closeStream()
    {
        try
        {
            if(in == null)
                return;
            in.close();
            return;
        }
        catch(IOException e)
        {
            return;
        }
    }

    private Image findImage(String s)
    {
        for(int k = 0; k < count; k++)
            if(names[k].compareTo(s) == 0)
                return Image.createImage(data, offsets[k], sizes[k]);

        return null;
    }

    public final byte[] readEntry(String s)
    {
        for(int k = 0; k < count; k++)
            if(names[k].compareTo(s) == 0)
            {
                byte[] entry = new byte[sizes[k]];
                // Returns a separate copy of the entry's bytes, or null when the name is missing.
                System.arraycopy(data, offsets[k], entry, 0, sizes[k]);
                return entry;
            }

        return null;
    }
}
