package zalvelia.admin.faare.service.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import zalvelia.admin.faare.service.UserContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Tri des listes d'entrees
 */
public final class SortService {

	private static Logger _logger = Logger.getLogger(SortService.class);

	private SortService() {
	}

	/**
	 * Trie la liste sur place par la propriete orderBy, sans tenir compte de la casse ; un
	 * orderBy null laisse l'ordre
	 */
	public static void sort(ArrayList list, Class cl, final String orderBy, UserContext userContext) {
		if (orderBy == null)
			return;
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return getValue(o1).compareToIgnoreCase(getValue(o2));
			}

			private String getValue(Object o) {
				try {
					Object value = PropertyUtils.getProperty(o, orderBy);
					return value == null ? "" : value.toString();
				} catch (Exception e) {
					_logger.error("sort " + orderBy + " : " + e.getMessage());
					return "";
				}
			}
		});
	}
}
