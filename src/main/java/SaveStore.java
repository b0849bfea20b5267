import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the game's progress in one record of one record store: an array of string slots (see
 * SaveIndex), stored as their count followed by each slot as UTF, so a slot may hold '^'. Every
 * caller reads the whole array, changes its slots and writes it all back.
 */
public final class SaveStore {

	/** The record store's name; every caller works on this one record. */
	public static final String recordName = "cricket";

	/**
	 * The record on a first start, each slot ended by '^': "-1" for no World Cup and no ladder in
	 * progress, "0" for every stat and the launch count.
	 */
	public static final String defaultRecord =
			"-1^-1^-1^-1^-1^-1^"                                // 0-5 World Cup scalars
			+ "-1^-1^-1^-1^-1^-1^-1^-1^-1^-1^-1^-1^-1^-1^"      // 6-19 teams
			+ "-1^-1^-1^-1^"                                    // 20-23 results and knockout
			+ "-1^-1^-1^-1^-1^"                                 // 24-28 knockout ladder
			+ "0^0^0^0^0^0^0^0^0^0^0^0^0^"                      // 29-41 stats
			+ "0^";                                             // 42 launch count

	/**
	 * Cuts a list of values, each ended by '^', into its values; "-1^0^" gives {"-1", "0"}.
	 */
	public static String[] split(String text) {
		Vector values = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf('^', start)) != -1) {
			values.addElement(text.substring(start, end));
			start = end + 1;
		}
		String[] result = new String[values.size()];
		values.copyInto(result);
		return result;
	}

	/**
	 * Returns the whole record, never null. A store that holds no record yet gets the defaults
	 * written first. A shorter record is padded with the defaults, so the array always reaches
	 * SaveIndex.SLOT_COUNT slots.
	 */
	public static String[] read(String name) {
		String[] slots = split(defaultRecord);
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] record = store.getNumRecords() == 0 ? null : store.getRecord(1);
			store.closeRecordStore();
			if (record == null) {
				write(name, slots);
			} else {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
				int count = in.readInt();
				String[] defaults = slots;
				slots = new String[Math.max(count, defaults.length)];
				for (int i = 0; i < slots.length; i++) {
					slots[i] = i < count ? in.readUTF() : defaults[i];
				}
			}
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Exception while reading ").append(name).append(": ").append(e).toString());
		}
		return slots;
	}

	/**
	 * Replaces the record with the given slots.
	 */
	public static void write(String name, String[] slots) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(slots.length);
			for (int i = 0; i < slots.length; i++) {
				out.writeUTF(slots[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			} else {
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Exception while writing ").append(name).append(": ").append(e).toString());
		}
	}
}
