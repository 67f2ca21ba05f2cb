package zalvelia.admin.faare.config.javabeans;

import java.io.Serializable;

/**
 * Java Bean link to a tag holding one value
 *
 */
public class JBValueElement implements Serializable {

    private String value = null;

    public String getValue() {
        return value;
    }
    public void setValue(String avalue) {
        value = avalue;
    }

    public String toString() {
        return "value = " + value;
    }
}//-- class
