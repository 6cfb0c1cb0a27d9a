/*
 * Serializable holder for one list entry, with five public strings from UIurl to UIdescript.
 */
package zenronor.tools.recycleview.model;

import java.io.Serializable;

public class ItemModel implements Serializable {
    private static final long serialVersionUID = 657605789372816193L;
    
    public String UIurl,UIimage,UIsource,UItitle,UIdescript;
}
