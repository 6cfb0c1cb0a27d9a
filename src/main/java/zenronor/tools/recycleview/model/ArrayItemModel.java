/*
 * Serializable wrapper around a list of ItemModel entries, so the whole list serializes as one
 * object.
 */
package zenronor.tools.recycleview.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayItemModel  implements Serializable {
    private static final long serialVersionUID = -7236817956371817707L;

    public ArrayList<ItemModel> arrayItemModel = new ArrayList<>();
}
