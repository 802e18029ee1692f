/*
 * Predicate over map entries with Date values: test accepts an entry only when the stored date is
 * strictly after the entry's date, so an equal date is rejected.
 */
package app.ui;

import java.util.Date;
import java.util.Map;
import java.util.function.Predicate;

public final class AfterDatePredicate implements Predicate {
  public final int mode;
  public final Date date;

  public AfterDatePredicate(Date date, int mode) {
    this.mode = mode;
    this.date = date;
  }

  @Override
  public boolean test(Object arg0) {
    switch (mode) {
      // The argument must be a Map.Entry whose value is a Date, or the cast fails; a null value
      // makes Date.after throw.
      case 0 : Map.Entry<String, Date> map = (Map.Entry<String, Date>)arg0;
        return this.date.after(map.getValue());
      default: Map.Entry<String, Date> map1 = (Map.Entry<String, Date>)arg0;
      return this.date.after(map1.getValue());
      }
  }
}
