/*
 * Keeps user and password pairs in the record store named "accounts", one record of two UTF
 * strings each. Records are addressed by position in ascending record-id order, which ids builds,
 * so list and delete agree while no records change in between. list swallows any error and returns
 * what it read, while add and delete rethrow store errors as IOException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SaveStore {
	private static final String NAME = "accounts";

	static Vector list() {
		Vector v = new Vector();
		try {
			// The store is created if missing and closed in finally even when reading fails.
			RecordStore rs = RecordStore.openRecordStore(NAME, true);
			try {
				int[] ids = ids(rs);
				for (int i = 0; i < ids.length; i++) {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(ids[i])));
					v.addElement(new String[] { in.readUTF(), in.readUTF() });
				}
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	static void add(String user, String password) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(user);
		out.writeUTF(password);
		byte[] data = bytes.toByteArray();
		try {
			RecordStore rs = RecordStore.openRecordStore(NAME, true);
			try {
				rs.addRecord(data, 0, data.length);
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	static void delete(int n) throws IOException {
		try {
			RecordStore rs = RecordStore.openRecordStore(NAME, true);
			try {
				// An n outside 0 to count-1 throws ArrayIndexOutOfBoundsException, which is not
				// caught here.
				rs.deleteRecord(ids(rs)[n]);
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			throw new IOException(e.toString());
		}
	}

	private static int[] ids(RecordStore rs) throws RecordStoreException {
		RecordEnumeration e = rs.enumerateRecords(null, null, false);
		int[] ids = new int[e.numRecords()];
		for (int i = 0; i < ids.length; i++) {
			// This insertion-sorts as it goes, so ids 5, 2, 9 in enumeration order end up as 2, 5,
			// 9.
			int id = e.nextRecordId(), j = i;
			for (; j > 0 && ids[j - 1] > id; j--)
				ids[j] = ids[j - 1];
			ids[j] = id;
		}
		e.destroy();
		return ids;
	}
}
