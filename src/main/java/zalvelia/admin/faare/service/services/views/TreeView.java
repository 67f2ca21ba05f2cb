package zalvelia.admin.faare.service.services.views;

import java.util.List;

import zalvelia.admin.faare.config.javabeans.JBViewDef;
import zalvelia.admin.faare.service.UserContext;

/**
 * Plugin d'une vue : donne la racine et les enfants de chaque noeud de l'arbre d'une viewdef
 */
public interface TreeView {

	public void setJBViewDef(JBViewDef viewDef);

	public void setUserContext(UserContext context);

	public JBTreeNode getRoot();

	public List getChildrenByJBTreeNode(JBTreeNode jbTreeNode, int level);
}
