package com.calvenor.merchant.function.activity.withdraw;

import java.util.Comparator;

/**
 * Raw Comparator: every element must be a GroupMemberBean with non-null sort letters, or compare
 * throws.
 */
public class GroupMemberComparator implements Comparator {

	public int compare(Object lhs, Object rhs) {
		GroupMemberBean first = (GroupMemberBean) lhs;
		GroupMemberBean second = (GroupMemberBean) rhs;
		return compareSortLetters(first, second);
	}

	/**
	 * Orders by sort letters; "@" goes before and "#" after the other letters.
	 */
	public int compareSortLetters(GroupMemberBean o0, GroupMemberBean o1) {
		// Equal letters, "#" and "#" included, give 0. Then "@" is tested first, so "@" against
		// "#" gives -1.
		if (o0.getSortLetters().equals(o1.getSortLetters())) {
			return 0;
		} else if (o0.getSortLetters().equals("@")
				|| o1.getSortLetters().equals("#")) {
			return -1;
		} else if (o0.getSortLetters().equals("#")
				|| o1.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o0.getSortLetters().compareTo(o1.getSortLetters());
		}
	}
}
