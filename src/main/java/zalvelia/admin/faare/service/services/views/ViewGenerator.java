package zalvelia.admin.faare.service.services.views;

import java.net.URLEncoder;

import zalvelia.admin.faare.config.javabeans.JBViewDef;
import zalvelia.admin.faare.persistence.javabeans.JBTop;
import zalvelia.admin.faare.service.UserContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Cree le plugin TreeView d'une viewdef et construit les URL des noeuds
 */
public final class ViewGenerator {

	private static Logger _logger = Logger.getLogger(ViewGenerator.class);

	private ViewGenerator() {
	}

	/**
	 * Instancie la classe que nomme la viewdef et lui donne la viewdef et le contexte
	 */
	public static TreeView createTreeView(JBViewDef jbViewDef, UserContext userContext) {
		TreeView treeView = null;
		try {
			Class cl = Class.forName(jbViewDef.getClassname());
			treeView = (TreeView) cl.newInstance();
		} catch (Exception ex) {
			_logger.error("pb dans createTreeView : " + jbViewDef.getClassname());
			throw new RuntimeException("pb dans createTreeView : " + jbViewDef.getClassname());
		}
		treeView.setJBViewDef(jbViewDef);
		treeView.setUserContext(userContext);
		return treeView;
	}

	/**
	 * Remplace chaque $propriete$ de l'URL par la valeur (encodee) de la propriete de l'entree
	 */
	public static String constructOpenUrl(String labelUrl, JBTop jbTop) {
		if (labelUrl == null)
			return null;
		StringBuffer buf = new StringBuffer();
		int pos = 0;
		int begin = labelUrl.indexOf('$');
		int end;
		while ((begin != -1) && ((end = labelUrl.indexOf('$', begin + 1)) != -1)) {
			buf.append(labelUrl.substring(pos, begin));
			try {
				Object value = PropertyUtils.getProperty(jbTop, labelUrl.substring(begin + 1, end));
				if (value != null)
					buf.append(URLEncoder.encode(value.toString(), "UTF-8"));
			} catch (Exception ex) {
				_logger.error("constructOpenUrl " + labelUrl + " : " + ex.getMessage());
			}
			pos = end + 1;
			begin = labelUrl.indexOf('$', pos);
		}
		buf.append(labelUrl.substring(pos));
		return buf.toString();
	}
}
