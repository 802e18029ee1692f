/*
 * Mutable recipient record whose ordering depends only on the lock flag.
 */
package ui.phone;

/**
 * Name, number and lock state of one recipient; unlocked recipients sort first.
 *
 */
public final class Recipient implements Comparable {

    public String name;
    public String number;
    public Boolean locked = Boolean.FALSE;

    public Recipient(String newName, String newNumber, boolean newLocked) {
        this.name = newName;
        this.number = newNumber;
        this.locked = newLocked;
    }

    public final int compareTo(Object obj) {
        boolean ownLocked = this.locked;
        Recipient other = (Recipient) obj;
        boolean otherLocked = other.locked;
        int ownRank = !ownLocked ? 1 : 0;
        int otherRank = !otherLocked ? 1 : 0;
        // Locked ranks 0 and unlocked ranks 1, and the smaller rank comes first. A locked this
        // against an unlocked other gives 0 < 1 and returns -1, so locked recipients sort ahead.
        return ownRank < otherRank ? -1 : ownRank == otherRank ? 0 : 1;
    }
}
