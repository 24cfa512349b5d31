/*
 * Pairs a primary SelectItem and flag, fixed at construction, with a secondary SelectItem and two
 * flags that setSecondary sets together. Before setSecondary runs, the secondary is null and both
 * of its flags are false.
 */
package LansaVia;

public final class StatePair {

    private boolean secondaryFlag;
    private boolean tertiaryFlag;
    private SelectItem secondary;
    private SelectItem primary;
    private boolean primaryFlag;
    
    public StatePair(SelectItem primary, boolean primaryFlag){
        this.primary = primary;
        this.primaryFlag = primaryFlag;
    }

    /**
     * Each call replaces all three values at once.
     */
    public void setSecondary(SelectItem secondary, boolean secondaryFlag, boolean tertiaryFlag) {
        this.secondary = secondary;
        this.secondaryFlag = secondaryFlag;
        this.tertiaryFlag = tertiaryFlag;
    }

    /**
     * @return the primaryFlag
     */
    public boolean isPrimaryFlag() {
        return primaryFlag;
    }

    /**
     * @return the tertiaryFlag
     */
    public boolean isTertiaryFlag() {
        return tertiaryFlag;
    }

    /**
     * @return the secondary
     */
    public SelectItem getSecondary() {
        return secondary;
    }

    /**
     * @return the primary
     */
    public SelectItem getPrimary() {
        return primary;
    }

    /**
     * @return the secondaryFlag
     */
    public boolean isSecondaryFlag() {
        return secondaryFlag;
    }
    
    
    
}
