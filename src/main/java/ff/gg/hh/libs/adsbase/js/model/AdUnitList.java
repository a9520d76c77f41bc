/*
 * Named, growable list of AdUnit entries backed by a raw ArrayList. getUnit casts on read and
 * throws IndexOutOfBoundsException for an index outside 0 to size-1.
 */
package ff.gg.hh.libs.adsbase.js.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdUnitList implements Serializable {

    private String name;
    private ArrayList units = new ArrayList<>();

    public AdUnit getUnit(int index) {
        return (AdUnit) units.get(index);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean addUnit(AdUnit unit) {
        return units.add(unit);
    }

}
