import java.util.Comparator;

/**
 * Orders Long keys by bits 44 to 59 read as a signed short, from largest to smallest.
 */
public final class LongKeyComparator implements Comparator {

	@Override
	public final int compare(Object k1, Object k2) {

		// descending order of the signed 16-bit value stored from bit 44
		Long l1 = (Long) k1;
		Long l2 = (Long) k2;
		// For example, a field value of 5 sorts before 3, and 0xFFFF reads as -1, so it sorts
		// after 0.
		return -(((short) ((l1 >> 44) & 0xffff)) - ((short) ((l2 >> 44) & 0xffff)));
	}
}
