/*
 * Matches items whose a field equals "monthly-auto-renewing". A null field gives false.
 */
package com.rensalix.component;

import java.util.function.Predicate;

public final class MonthlySubscriptionFilter implements Predicate {
	@Override public final boolean test(Object p) {
		return "monthly-auto-renewing".equals(((n2.h)p).a);
	}
}
