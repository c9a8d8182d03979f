/*
 * Item record with a label and selected, enabled and locked flags. clone goes through the private
 * copy constructor. Equality compares only the runtime class, id and label, and hashCode uses the
 * same id and label.
 */
package com.zenlanor.cma.clauncher;

/**
 * Label entry built on ItemInfo. Equality and the hash use only id and label.
 */
public class ShortcutLabelInfo extends ItemInfo {
    public CharSequence label;
    public boolean selectedFlag;
    public boolean enabledFlag;

	public boolean locked = false;

    public ShortcutLabelInfo() {
    	
    }

    /**
     * Copies itemType, hidden and label after the base copy; selectedFlag, enabledFlag and locked
     * are not copied, so the clone holds their defaults.
     */
    private ShortcutLabelInfo(ShortcutLabelInfo info) {
        super(info);
        itemType = info.itemType;
        hidden = info.hidden;
        label = info.label;
    }

    @Override
    protected Object clone() {
        return new ShortcutLabelInfo(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match: an instance of a subclass never equals a ShortcutLabelInfo, even with
        // the same id and label.
        if (getClass() != obj.getClass())
            return false;
        final ShortcutLabelInfo other = (ShortcutLabelInfo) obj;

        if (id != other.id)
            return false;
        if (label == null) {
            if (other.label != null)
                return false;
        } else if (!label.equals(other.label)) {
            return false;
        }

        return true;
    }
  
    @Override
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	// locked is left out so that the hash agrees with equals.
    	result = prime * result;
    	// Example: id 5 and a null label give 31, then 961 + 5 = 966, then 966 * 31 = 29946.
    	result = (int) (prime * result + id);
    	result = prime * result + ((label == null) ? 0 : label.hashCode());
    	return result;
    }
}
