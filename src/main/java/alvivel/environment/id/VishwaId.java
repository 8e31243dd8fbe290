package alvivel.environment.id;

import java.io.Serializable;

/* 
 * example of a vishwa id is 
 * 
 * <zoneId>+"01234567890ABCDEFGHIJKLMNOPQRSTUV"
 * 
 */

public class VishwaId implements Serializable {
	private String vishwaId;
	int zoneid;

	public VishwaId()
	{
		
	}
	
	/**
	 * The zone is left-padded with zeros to five digits, so zone 42 gives "00042". Zones must stay
	 * below 100000 to keep the five-character prefix that the substring(5, 32) calls assume.
	 */
	public VishwaId(int zoneId, Id id) {
		this.zoneid = zoneId;
		String temp = Integer.toString(zoneId);
		int length = temp.length();

		if (length < 5) {
			while ((5 - length) > 0) {
				temp = "0" + temp;
				length++;
			}
		}
		this.vishwaId = temp + id.toString();
	}

	/**
	 * Same layout as the constructor above, with the Id derived from name through IDFactory.
	 */
	public VishwaId(int zoneId, String name) {
		Id id;
		id = IDFactory.getID(name);
		this.zoneid = zoneId;
		String temp = Integer.toString(zoneId);
		int length = temp.length();

		if (length < 5) {
			while ((5 - length) > 0) {
				temp = "0" + temp;
				length++;
			}
		}

		this.vishwaId = temp + id.toString();
	}
	public void setVishwaId(String s)
	{
		this.vishwaId = s;
	}
	
	public VishwaId(VishwaId vid) {
		vishwaId = vid.toString();
		zoneid = vid.getZoneId();
	}

	/* id checked with zone id */
	public boolean equalsWithZone(VishwaId vid) {
		return (vishwaId.equals(vid.toString()));
	}

	/* equality of vishwaids on id field ignoring zone */
	public boolean equalsWithoutZone(VishwaId vid) {
	
		// Compares characters 5 to 31, the 27 after the zone prefix; anything past index 31 is
		// ignored.
		return (vishwaId.substring(5, 32).equals(vid.getIDWithoutZone()));
	}

	public String toString() {
		return vishwaId;
	}

	/*
	 * return the value of match as integer value
	 */
	public int getMatchValueWithoutZone(VishwaId vid) {
		// Returns the first index from 5 where the ids differ, or this id's length if none do. A
		// 32-character match therefore gives 32. A shorter argument makes charAt throw.
		int i = 5;
		String newId = vid.toString();

		while ((i < this.vishwaId.length())
				&& (this.vishwaId.charAt(i) == newId.charAt(i))) {
			i++;

		}
		return i;
	}

	public int getColPosition(int val) {
		char ch = this.vishwaId.charAt(val);
		return getCharVal(ch);

	}

	/*
	 * return true if current vishwa Id is between id1 and id2
	 */
	public boolean isBetweenWithoutZone(VishwaId id1, VishwaId id2) {
		// Inclusive at both ends, and works whichever of id1 and id2 is larger.
		if (equalsWithoutZone(id1) || equalsWithoutZone(id2))
			return true;

		if (isGreaterThanWithoutZone(id1) && isLessThanWithoutZone(id2))
			return true;
		else if (isLessThanWithoutZone(id1) && isGreaterThanWithoutZone(id2))
			return true;
		return false;
	}

	/* gives the integer representation of each character of id element */
	public int getCharVal(char ch) {
		// Maps A-Z to 0-25, a-z to 26-51, 0-9 to 52-61, '+' to 62 and any other character to 63.
		int colpos;
		if ((ch >= 'A') && (ch <= 'Z')) {
			colpos = ch - 'A';
		} else if ((ch >= 'a') && (ch <= 'z')) {
			colpos = ch - 'a' + 26;
		}

		else if ((ch >= '0') && (ch <= '9')) {
			colpos = ch - '0' + 52;
		} else if (ch == '+') {
			colpos = 62;
		} else {
			colpos = 63;
		}
		return colpos;
	}

	/*
	 * returns absolute difference of ids in the basis of their id
	 * representation ignoring zone id
	 */
	public int getDifferenceWithoutZone(VishwaId id) {
		// Only the first differing character counts, so the result lies between 0 and 63.
		int match = getMatchValueWithoutZone(id);
		if (match == 32) /* equal to each other */
			return 0;
		return Math.abs(getColPosition(match) - id.getColPosition(match));

	}

	/*
	 * returns true if both ids belong to the same zone
	 */
	public boolean isSameZone(VishwaId vishwaId) {

		if (this.getZoneId() == vishwaId.getZoneId())
			return true;
		return false;
	}

	/*
	 * check whether this vishwa id is greater than the argument id ignoring zone id
	 */
	public boolean isGreaterThanWithoutZone(VishwaId id) {
		// Order uses getCharVal, not plain char order, so '0' (52) sorts after 'z' (51).
		int match = getMatchValueWithoutZone(id);
		if (match == 32)
			return false;
		if (getColPosition(match) > id.getColPosition(match))
			return true;
		else
			return false;
	}

	/*
	 * check whether this vishwa id is less than the argument id ignoring zone id
	 */
	public boolean isLessThanWithoutZone(VishwaId id) {
		int match = getMatchValueWithoutZone(id);
		if (match == 32)
			return false;
		if (getColPosition(match) < id.getColPosition(match))
			return true;
		else
			return false;
	}

	/*
	 * return the id which has max match and min difference
	 */

	public VishwaId getNearestId(VishwaId vid1, VishwaId vid2) {
		// The longer common prefix wins. On equal prefixes the smaller character gap wins, and an
		// equal gap goes to the id with the smaller character value; vid1 when both equal this id.
		int match1 = this.getMatchValueWithoutZone(vid1);
		int match2 = this.getMatchValueWithoutZone(vid2);
		if (match1 > match2 || match1 == 32)
			return vid1;
		else if (match2 > match1)
			return vid2;
		else {
			int dif1 = (this.getColPosition(match1) - vid1
					.getColPosition(match1));
			int dif2 = (this.getColPosition(match1) - vid2
					.getColPosition(match1));
			int diff1 = Math.abs(dif1);
			int diff2 = Math.abs(dif2);
			if (diff1 == diff2) {
				if (dif1 < 0)
					return vid2;
				else
					return vid1;
			} else if (diff1 < diff2)
				return vid1;
			else
				return vid2;
		}
	}

	public int getZoneId() {
		return this.zoneid;
	}

	public String getIDWithoutZone() {
		return this.vishwaId.substring(5, 32);
	}

	/**
	 * Keeps characters 5 to 31 and prepends the new padded zone, so anything after index 31 is
	 * dropped.
	 */
	public VishwaId maskWithZoneId(int zoneId) {
		String temp = Integer.toString(zoneId);
		int length = temp.length();

		if (length < 5) {

			while ((5 - length) > 0) {
				temp = "0" + temp;
				length++;
			}
		}

		String id = vishwaId.substring(5, 32);
		return new VishwaId(temp + id);
	}
	public static VishwaId parseVishwaId(String id)
	{
		return new VishwaId(id);
	}
	
	/* for accepting only the full vishwa ids */
	private VishwaId(String vid) {
		// The first five characters must be decimal digits, or parseInt throws
		// NumberFormatException.
		this.zoneid = Integer.parseInt(vid.substring(0, 5));
		this.vishwaId = vid;
	}

}
