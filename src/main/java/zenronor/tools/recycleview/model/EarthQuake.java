/*
 * Plain holder of public string fields, and not Serializable, unlike the other models.
 */
package zenronor.tools.recycleview.model;

public class EarthQuake {
    public  String title,png,data,time,detail,magnitude,depth,location;

}
