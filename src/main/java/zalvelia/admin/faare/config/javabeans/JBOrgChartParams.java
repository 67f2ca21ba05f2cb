/*
 * Groups the org-chart settings: two JBColor values for the background and the cells, and a
 * default photo string, each starting null and held exactly as given.
 */
package zalvelia.admin.faare.config.javabeans;

public class JBOrgChartParams implements java.io.Serializable
{

   private JBColor backgroundColor;
   private JBColor cellColor;
   private String defaultPhoto;
   

   
    public JBOrgChartParams()
    {
    }
    
    
     public void setBackgroundColor(JBColor avalue)
    {
       backgroundColor = avalue;
    }
    
    public JBColor getBackgroundColor()
    {
        return backgroundColor;
    }
    
    
     public void setCellColor(JBColor avalue)
    {
       cellColor = avalue;
    }
    
    public JBColor getCellColor()
    {
        return cellColor;
    }
    
    public void setDefaultPhoto(String avalue)
    {
       defaultPhoto = avalue;
    }
    
    public String getDefaultPhoto()
    {
        return defaultPhoto;
    }
    
}
