/*
 * Serializable bean for one node of a view tree, filled in through setters by whatever builds the
 * tree. Nodes point only upward through parent and hold no child list, so the children of a node
 * are fetched on demand from a TreeView with getChildrenByJBTreeNode. The entry a node shows may
 * be any JBTop, including the view-built JBAlpha, JBGroup and JBVirtual.
 */
package zalvelia.admin.faare.service.services.views;

import java.util.ArrayList;
import java.util.List;

import zalvelia.admin.faare.config.javabeans.JBLevelRessource;
import zalvelia.admin.faare.persistence.javabeans.JBTop;

/**
 * Noeud d'un arbre de vue : son libelle, son icone, son niveau, son etat (2 : feuille), son
 * parent, la ressource de niveau et l'entree qu'il montre, son URL et les attributs d'organigramme
 */
public class JBTreeNode implements java.io.Serializable
{
   private String label;
   private String icon;
   /**
    * Both level and state start at 0 until a setter changes them.
    */
   private int level = 0;
   private int state = 0;
   private JBTreeNode parent;
   private JBLevelRessource jbLevelRessource;
   private JBTop jbTop;
   private String openUrl;
   private String target;
   /**
    * Created empty with each node and never replaced, since there is no setter; callers add
    * org-chart attributes through the list getListOrgChartAtt returns, which is the node's own
    * list and not a copy.
    */
   private List listOrgChartAtt = new ArrayList();

    public JBTreeNode()
    {
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String alabel)
    {
        label = alabel;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String aicon)
    {
        icon = aicon;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int alevel)
    {
        level = alevel;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int astate)
    {
        state = astate;
    }

    public JBTreeNode getParent()
    {
        return parent;
    }

    public void setParent(JBTreeNode aparent)
    {
        parent = aparent;
    }

    public JBLevelRessource getJbLevelRessource()
    {
        return jbLevelRessource;
    }

    public void setJbLevelRessource(JBLevelRessource ajbLevelRessource)
    {
        jbLevelRessource = ajbLevelRessource;
    }

    public JBTop getJbTop()
    {
        return jbTop;
    }

    public void setJbTop(JBTop ajbTop)
    {
        jbTop = ajbTop;
    }

    public String getOpenUrl()
    {
        return openUrl;
    }

    public void setOpenUrl(String aopenUrl)
    {
        openUrl = aopenUrl;
    }

    public String getTarget()
    {
        return target;
    }

    public void setTarget(String atarget)
    {
        target = atarget;
    }

    public List getListOrgChartAtt()
    {
        return listOrgChartAtt;
    }

    public String toString()
    {
       // Prints only label, level, state and openUrl, each followed by the platform line
       // separator; parent, icon and the entry are left out, so printing a node never walks up its
       // ancestors. A null label or openUrl prints as null.
       StringBuffer buf = new StringBuffer();
       buf.append("label = ");
       buf.append(label);
       buf.append(System.getProperty("line.separator"));
       buf.append("level = ");
       buf.append(level);
       buf.append(System.getProperty("line.separator"));
       buf.append("state = ");
       buf.append(state);
       buf.append(System.getProperty("line.separator"));
       buf.append("openUrl = ");
       buf.append(openUrl);
       buf.append(System.getProperty("line.separator"));
       return buf.toString();
    }
}
