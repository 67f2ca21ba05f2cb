package zalvelia.admin.faare.service.services.views.plugins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.naming.directory.SearchControls;

import zalvelia.admin.faare.MessageUtil;
import zalvelia.admin.faare.SearchResult;
import zalvelia.admin.faare.config.javabeans.JBLevel;
import zalvelia.admin.faare.config.javabeans.JBLevelRessource;
import zalvelia.admin.faare.config.javabeans.JBLink;
import zalvelia.admin.faare.config.javabeans.JBObjectView;
import zalvelia.admin.faare.config.javabeans.JBRessource;
import zalvelia.admin.faare.config.javabeans.JBViewDef;
import zalvelia.admin.faare.persistence.LdapUtil;
import zalvelia.admin.faare.persistence.javabeans.JBTop;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.service.javabeans.Criteria;
import zalvelia.admin.faare.service.javabeans.SearchArgument;
import zalvelia.admin.faare.service.services.SortService;
import zalvelia.admin.faare.service.services.StandardService;
import zalvelia.admin.faare.service.services.acl.AclsService;
import zalvelia.admin.faare.service.services.views.JBAlpha;
import zalvelia.admin.faare.service.services.views.JBGroup;
import zalvelia.admin.faare.service.services.views.JBTreeNode;
import zalvelia.admin.faare.service.services.views.JBVirtual;
import zalvelia.admin.faare.service.services.views.TreeView;
import zalvelia.admin.faare.service.services.views.ViewGenerator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Nothing is cached between calls: every expansion rebuilds its children from the view definition
 * and from fresh searches.
 */
public class LogicalTreeView implements TreeView {
	// Attributs
	private static Logger _logger = Logger.getLogger(LogicalTreeView.class);
	/**
	 * Supplies the level list, the object views, and the root icon and label, so getRoot and
	 * getChildrenByJBTreeNode both need it set first.
	 */
	private JBViewDef jbViewDef = null;
	/**
	 * Supplies the current user, the CURRENT_ITEM parameter, the profile's resources for lookups,
	 * and the context handed to the ACL check, the sort and every search.
	 */
	private UserContext userContext = null;

	public UserContext getUserContext() {
		return userContext;
	}

	public JBViewDef getJBViewDef() {
		return jbViewDef;
	}

	/**
	 * @param viewDef
	 */
	public void setJBViewDef(JBViewDef viewDef) {
		jbViewDef = viewDef;
	}

	/**
	 * @param context
	 */
	public void setUserContext(UserContext context) {
		userContext = context;
	}

	/**
	 * Constructeur
	 */
	public LogicalTreeView() {
		// Rien
		super(); 
	}

	/**
	 * Methode permettant de retourner le node racine de l'arbre
	 * 
	 * @return
	 */
	public JBTreeNode getRoot() {
		_logger.debug("GETROOT");

		// The root gets no level resource, object or level of its own, so
		// getJBTreeNodeByJBLevelRessource stops at it and returns null, and a "super" link cannot
		// read from it.
		JBTreeNode jbTreeNode = new JBTreeNode();

		jbTreeNode.setIcon(jbViewDef.getIcon());
		jbTreeNode.setLabel(jbViewDef.getLabel());

		return jbTreeNode;
	}

	/**
	 * Methode permettant de retourner les enfants d'un node
	 * 
	 * @param jbTreeNode
	 * @param level
	 * @return
	 */
	public List getChildrenByJBTreeNode(JBTreeNode jbTreeNode, int level) {
		// Passes recur as false, so the level argument is discarded and recomputed from the node's
		// own level.
		return getChildrenByJBTreeNode(jbTreeNode, level, false);
	}

	/**
	 * Methode permettant de retourner les enfants d'un node
	 * 
	 * @param jbTreeNode
	 * @param level
	 * @param recur
	 * @return
	 */
	public List getChildrenByJBTreeNode(JBTreeNode jbTreeNode, int level,
			boolean recur) {
		_logger.debug("getChildrenByJBTreeNode level : " + level);
		List returnedList = new ArrayList();

		JBLevel currentJBLevel = null;
		JBLevelRessource jbLevelRessource = null;
		String objectViewName = null;
		JBObjectView currentJBObjectView = null;
		String ressourceName = null;
		JBRessource jbRessource = null;
		List lJbTop = null;
		List criterias = null;
		List args = null;

		try {
			jbViewDef.getObjectviewMap();

			_logger.debug("level param : " + level);

			// Outside a recursive call the level to build is always one below the node; with recur
			// true the caller's level is kept, which lets a group level with too few items be
			// skipped to the next level.
			if (recur == false) {
				level = jbTreeNode.getLevel() + 1;
				_logger.debug("level from tree node : " + level);
			}

			List levelList = jbViewDef.getLevelList();
			_logger.debug("getChildrenByJBTreeNode levelList.size() : "
					+ levelList.size());

			// Levels are 1-based. Past the end, the last level is reused only when its type is
			// "recursif": with 3 levels and a recursive last one, level 5 is built from level 3's
			// configuration; otherwise the list stays empty.
			if (level > levelList.size()) {
				currentJBLevel = (JBLevel) levelList.get(levelList.size() - 1);

				if ((currentJBLevel.getType() == null)
						|| (currentJBLevel.getType().compareToIgnoreCase(
								"recursif") != 0)) {
					return returnedList;
				}
			} else
				currentJBLevel = (JBLevel) levelList.get(level - 1);

			_logger.debug("getChildrenByJBTreeNode level : "
					+ currentJBLevel.getName());

			// On doit tester le level ressource
			List levelRessourceList = currentJBLevel.getLevelRessourceList();

			// Each level resource of the level adds its own children, in configuration order, to
			// the same returned list.
			for (int m = 0; m < levelRessourceList.size(); m++) {
				jbLevelRessource = (JBLevelRessource) levelRessourceList.get(m);
				_logger.debug("getChildrenByJBTreeNode jbLevelRessource.getName() : "
						+ jbLevelRessource.getName());
				_logger.debug("getChildrenByJBTreeNode jbLevelRessource.getDepends() : "
						+ jbLevelRessource.getDepends());

				boolean validRessource = true;

				// On doit tester l'attribut depend s'il est non vide
				if (jbLevelRessource.getDepends() != null) {
					_logger.debug("getChildrenByJBTreeNode jbTreeNode.getJbLevelRessource().getName() : "
							+ jbTreeNode.getJbLevelRessource().getName());

					if (jbTreeNode.getJbLevelRessource().getName()
							.toLowerCase().compareToIgnoreCase(
									jbLevelRessource.getDepends()
											.toLowerCase()) != 0) {
						// On cherche si la ressource sur laquelle il depend
						// existe
						// dans tous les parents
						JBTreeNode parent = jbTreeNode.getParent();
						boolean continueDep = true;

						// Walks up the parents; the walk stops early at a parent that has no level
						// resource or no name, such as the root from getRoot.
						while ((parent != null) && continueDep) {
							if ((parent.getJbLevelRessource() != null)
									&& (parent.getJbLevelRessource().getName()
											.toLowerCase()
											.compareToIgnoreCase(
													jbLevelRessource
															.getDepends()
															.toLowerCase()) == 0))
								continueDep = false;

							parent = parent.getParent();

							if ((parent == null)
									|| (parent.getJbLevelRessource() == null)
									|| (parent.getJbLevelRessource().getName() == null))

								parent = null;
						}

						// No matching ancestor was found, so this resource adds nothing for this
						// node.
						if (continueDep) {
							_logger.debug("getChildrenByJBTreeNode ressource non valide");
							validRessource = false;
						}
					}
				}

				// The object view named on the level resource wins; without one, the level
				// resource's own name is used as the object view name.
				if (validRessource) {
					// On commence d'abord par recuperer la ressource
					if (jbLevelRessource.getObjectview() != null)
						objectViewName = jbLevelRessource.getObjectview();
					else
						objectViewName = jbLevelRessource.getName();

					_logger.debug("getChildrenByJBTreeNode objectViewName : "
							+ objectViewName);
					currentJBObjectView = jbViewDef
							.findObjectViewByName(objectViewName);

					// Recuperation de la ressource
					ressourceName = currentJBObjectView.getRessourceName();
					_logger.debug("getChildrenByJBTreeNode ressourceName : "
							+ ressourceName);
					_logger.debug("getChildrenByJBTreeNode jbLevelRessource.getValue() : "
							+ jbLevelRessource.getValue());
					_logger.debug("getChildrenByJBTreeNode currentJBObjectView.getType() : "
							+ currentJBObjectView.getType());

					// A fresh list for each level resource, so objects from one resource never
					// leak into the next.
					lJbTop = new ArrayList();

					// A non-empty value takes precedence over the object view type. Only the two
					// tokens below add an object; any other value leaves the list empty.
					if ((jbLevelRessource.getValue() != null)
							&& (jbLevelRessource.getValue().length() != 0)) {
						_logger.debug("getChildrenByJBTreeNode jbLevelRessource.getValue() : "
								+ jbLevelRessource.getValue());

						String levelRessourceValue = jbLevelRessource
								.getValue();

						// The current user from the context becomes the single child.
						if (levelRessourceValue.toLowerCase()
								.compareToIgnoreCase(
										"$CURRENT_USER$".toLowerCase()) == 0)
							lJbTop.add(userContext.getJbUser());

						// The object stored under CURRENT_ITEM in the context parameters becomes
						// the single child.
						if (levelRessourceValue
								.compareToIgnoreCase("$CURRENT_ITEM$") == 0)
							lJbTop.add(userContext.getParameters().get(
									"CURRENT_ITEM"));
					} else if ((currentJBObjectView.getType() != null)
							&& (currentJBObjectView.getType()
									.compareToIgnoreCase("alpha") == 0))

						lJbTop = getAlpha();
					else if ((currentJBObjectView.getType() != null)
							&& (currentJBObjectView.getType()
									.compareToIgnoreCase("virtual") == 0)) {
						// A single placeholder entry named by the object view's value, with no
						// search.
						JBVirtual jbVirtuel = new JBVirtual();
						jbVirtuel.setName(currentJBObjectView.getValue());
						lJbTop.add(jbVirtuel);
					} else if ((currentJBObjectView.getType() != null)
							&& (currentJBObjectView.getType()
									.compareToIgnoreCase("group") == 0)) {
						_logger.debug("getChildrenByJBTreeNode type bloc");
						// getGroups returns null when the next level holds fewer items than the
						// view's minimum size.
						lJbTop = getGroups(lJbTop, jbLevelRessource,
								jbTreeNode, level, currentJBObjectView);

						if (lJbTop == null) {
							_logger.debug("getChildrenByJBTreeNode type bloc, pas de bloc, level "
									+ level);

							// The group layer is skipped by building the following level for the
							// same node; that result is returned as is, so children gathered from
							// earlier resources of this level are not included.
							return (getChildrenByJBTreeNode(jbTreeNode,
									(level + 1), true));
						}
					} else if (ressourceName != null) {
						// The object view's resource name is looked up among the resources of the
						// user's profile, and the children come from that resource.
						jbRessource = userContext.getJbProfile()
								.getJbRessources()
								.findRessourceByName(ressourceName);
						// JBTops de fils
						lJbTop = getJBTops(lJbTop, level, jbRessource,
								jbLevelRessource, currentJBObjectView,
								jbTreeNode, userContext);
					}

					// Ici on a une liste de JBTop
					returnedList.addAll(getListJBTreeNodeFromListJBTop(lJbTop,
							currentJBObjectView, jbTreeNode, jbLevelRessource,
							level));
				}
			}
		} catch (Exception e) {
			// Any failure ends the loop, and the nodes gathered so far are still returned.
			e.printStackTrace();
		}

		return returnedList;
	}

	/**
	 * @param lJbTop
	 * @param level
	 * @param jbRessource
	 * @param jbLevelRessource
	 * @param currentJBObjectView
	 * @param jbTreeNode
	 * @param context
	 * @return
	 */
	private List getJBTops(List lJbTop, int level, JBRessource jbRessource,
			JBLevelRessource jbLevelRessource,
			JBObjectView currentJBObjectView, JBTreeNode jbTreeNode,
			UserContext context) {
		List args = null;

		try {
			// When the first link is of type "member", the children are read from a collection on
			// the parent's object instead of being searched.
			if ((jbLevelRessource.getLinkList().size() != 0)
					&& (jbLevelRessource.getLinkList().get(0) != null)
					&& (((JBLink) jbLevelRessource.getLinkList().get(0))
							.getType().compareToIgnoreCase("member") == 0)) {
				_logger.debug("getChildrenByJBTreeNode type member ");

				JBTop parentJBTop = jbTreeNode.getJbTop();
				JBLink jbLink = (JBLink) jbLevelRessource.getLinkList().get(0);
				// The link value names a property of the parent object, read through bean
				// introspection, that must hold a collection of objects.
				Collection collection = (Collection) PropertyUtils.getProperty(
						parentJBTop, jbLink.getValue());
				Iterator it = collection.iterator();
				JBTop jbTopTemp = null;

				// pour chaque element de la collection de l'attribut de liaison
				while (it.hasNext()) {
					jbTopTemp = (JBTop) it.next();

					// Only members that the ACL service lets the current context view are kept.
					if (AclsService.isVisualisationEnabled(jbTopTemp, context))
						lJbTop.add(jbTopTemp);
				}
			} else {
				// The search is built from all links of the level resource; see getSearchResult.
				SearchResult res = getSearchResult(currentJBObjectView,
						jbRessource, jbLevelRessource, jbTreeNode, level);

				// Gestion du sizelimit
				String label = jbTreeNode.getLabel();

				// When the search hit its size limit, the parent node's label gets the configured
				// message appended, or a fixed English suffix if none is defined.
				if (res.isSizeLimit()) {
					if (MessageUtil.getMessageString("MSG_SIZELIMIT_LOGICALVIEW") != null)
						jbTreeNode.setLabel(label.concat(MessageUtil
								.formatMessage("MSG_SIZELIMIT_LOGICALVIEW")));
					else
						jbTreeNode.setLabel(label.concat(" (Partial content)"));
				}

				JBTop parentJBTop = jbTreeNode.getJbTop();

				// A group parent shows only its slice of the full, sorted result. The whole list
				// is sorted first so that every block cuts the same order.
				if (parentJBTop instanceof JBGroup) {
					List lJbTopTemp = res.getLResults();

					if (lJbTopTemp.size() != 0)
						SortService.sort((ArrayList) lJbTopTemp,
								(lJbTopTemp.get(0)).getClass(),
								currentJBObjectView.getOrderBy(), context);

					// Start index = block number times block size: block 2 of size 20 starts at
					// 40.
					int debBlocs = 0;
					_logger.debug("BLOC ((JBGroup) parentJBTop).getSize(): "
							+ ((JBGroup) parentJBTop).getSize());
					// il s'agit d'enfants d'un bloc
					if (((JBGroup) parentJBTop).getValue() != 0)
						debBlocs = ((JBGroup) parentJBTop).getValue()
								* ((JBGroup) parentJBTop).getSize();
					
					_logger.debug("BLOCK begBlocks: " + debBlocs);

					// With 45 results, block 2 ends at min(40 + 20, 45) = 45, so it holds items 40
					// to 44.
					int finBlocs = debBlocs + ((JBGroup) parentJBTop).getSize();

					if (lJbTopTemp.size() < finBlocs)
						finBlocs = lJbTopTemp.size();

					_logger.debug("BLOCK endBlocks: " + finBlocs);

					for (int j = debBlocs; j < finBlocs; j++) {
						lJbTop.add(lJbTopTemp.get(j));
					}
				} else {
					// The search result list replaces the list passed in, then is sorted by the
					// object view's order-by setting when it is not empty.
					lJbTop = res.getLResults();
					// ici on fait un tri
					if (lJbTop.size() != 0)
						SortService.sort((ArrayList) lJbTop, (lJbTop.get(0))
								.getClass(), currentJBObjectView.getOrderBy(),
								context);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The caller wraps the returned objects into tree nodes.
		return lJbTop;
	}

	/**
	 * @param lJbTop
	 * @param jbLevelRessource
	 * @param jbTreeNode
	 * @param level
	 * @param currentJBObjectView
	 * @return
	 */
	private List getGroups(List lJbTop, JBLevelRessource jbLevelRessource,
			JBTreeNode jbTreeNode, int level,
			JBObjectView currentJBObjectView) {
		JBGroup jbGroup = null;
		JBTreeNode jbTreeNode2 = null;

		// A probe node that stands in for the group level, built only to count the children of the
		// next level; it is never returned.
		jbTreeNode2 = new JBTreeNode();
		jbTreeNode2.setJbLevelRessource(jbLevelRessource);
		jbTreeNode2.setLabel("test");
		jbTreeNode2.setParent(jbTreeNode);
		jbTreeNode2.setLevel(level);

		// The two-argument call recomputes the level as the probe's level + 1, so nb is the number
		// of children the next level would have.
		int nb = getChildrenByJBTreeNode(jbTreeNode2, (level + 1)).size();
		_logger.debug("getGroups type block nb: " + nb);

		// Minsize and size are numeric strings from the object view; a non-numeric value throws
		// and is caught by the caller's catch.
		int minnb = Integer.parseInt(currentJBObjectView.getMinsize());
		_logger.debug("getGroups type block minnb: " + minnb);

		// Below the minimum no blocks are made, which tells the caller to skip straight to the
		// next level.
		if (nb < minnb){
			return null;
		}

		// Block count is the ceiling of nb / size: 45 items with size 20 give 45 / 20 + 1 = 3
		// blocks.
		int reste = nb %(new Integer(currentJBObjectView.getSize()).intValue());
		int nbBlocs = 0;

		if (reste != 0)
			nbBlocs = (nb / (new Integer(currentJBObjectView.getSize())
					.intValue())) + 1;
		else
			nbBlocs = nb
					/ (new Integer(currentJBObjectView.getSize()).intValue());

		_logger.debug("getGroups type block nbBlocks: " + nbBlocs);

		// With nb = 45 and size 20 the names are "1-20", "21-40" and "41-45"; only a block that
		// would pass nb is named with nb as its end.
		for (int n = 0; n < nbBlocs; n++) {
			jbGroup = new JBGroup();

			// cas du dernier groupe, modification de name a gerer
			if (((n + 1) * (new Integer(currentJBObjectView.getSize())
					.intValue())) > nb) {
				jbGroup.setName(new Integer((n * (new Integer(
						currentJBObjectView.getSize()).intValue())) + 1)
						.toString()
						+ "-" + new Integer(nb).toString());
			} else {
				jbGroup.setName(new Integer((n * (new Integer(
						currentJBObjectView.getSize()).intValue())) + 1)
						.toString()
						+ "-"
						+ new Integer(
								(n + 1)
										* (new Integer(currentJBObjectView
												.getSize()).intValue()))
								.toString());
			}

			// The block number and size are what getJBTops uses to cut this block's slice when the
			// block is expanded.
			jbGroup.setValue(n);
			jbGroup.setSize(new Integer(currentJBObjectView.getSize()));
			lJbTop.add(jbGroup);
		}

		_logger.debug("getGroups type bloc lJbTop.size(): " + lJbTop.size());

		return lJbTop;
	}

	/**
	 * @param lJbTop
	 * @param currentJBObjectView
	 * @param jbTreeNode
	 * @param jbLevelRessource
	 * @param level
	 * @return
	 */
	private static List getListJBTreeNodeFromListJBTop(List lJbTop,
			JBObjectView currentJBObjectView, JBTreeNode jbTreeNode,
			JBLevelRessource jbLevelRessource, int level) {
		JBTreeNode jbTreeNodeTemp = null;
		List returnedList = new ArrayList();
		Object value = null;

		try {
			JBTop jbTopTemp = null;
			value = null;

			// Every entry must be a JBTop, which also covers the alphabet, virtual and group
			// entries built above.
			for (int i = 0; i < lJbTop.size(); i++) {
				jbTopTemp = (JBTop) lJbTop.get(i);
				_logger.debug("getListJBTreeNodeFormListJBTop jbTopTemp.getDn()  : "
						+ jbTopTemp.getDn());
				jbTreeNodeTemp = new JBTreeNode();
				jbTreeNodeTemp.setParent(jbTreeNode);
				jbTreeNodeTemp.setIcon(currentJBObjectView.getIcon());
				jbTreeNodeTemp.setJbLevelRessource(jbLevelRessource);

				// A level resource of type "leaf" sets state 2 on its nodes.
				if ((jbLevelRessource.getType() != null)
						&& (jbLevelRessource.getType().trim()
								.compareToIgnoreCase("leaf") == 0))
					jbTreeNodeTemp.setState(2);

				// Each node gets all org chart attributes declared on the object view.
				jbTreeNodeTemp.getListOrgChartAtt().addAll(
						currentJBObjectView.getOrgChartAttMap().values());
				_logger.debug("getListJBTreeNodeFormListJBTop currentJBObjectView.getLabelUrl()  : "
						+ currentJBObjectView.getLabelUrl());
				// The open URL is built from the object view's URL template and the current
				// object.
				jbTreeNodeTemp.setOpenUrl(ViewGenerator.constructOpenUrl(
						currentJBObjectView.getLabelUrl(), jbTopTemp));
				jbTreeNodeTemp.setTarget(currentJBObjectView.getTarget());
				_logger.debug("getListJBTreeNodeFormListJBTop currentJBObjectView.getLabelAtt()  : "
						+ currentJBObjectView.getLabelAtt());
				// The label is read from the object property named by the object view's label
				// attribute and must be a String; apostrophes are replaced by spaces.
				value = PropertyUtils.getProperty(jbTopTemp,
						currentJBObjectView.getLabelAtt());
				value = StringUtils.replace((String)value, "'", " ");
				_logger.debug("getListJBTreeNodeFormListJBTop value  : " + value);
				jbTreeNodeTemp.setLabel((String) value);
				jbTreeNodeTemp.setJbTop(jbTopTemp);
				// The level recorded here is what the next expansion reads back to compute the
				// level below.
				jbTreeNodeTemp.setLevel(level);
				returnedList.add(jbTreeNodeTemp);
			}
		} catch (Exception e) {
			// An exception drops the remaining entries; nodes already built are returned.
			e.printStackTrace();
		}

		return returnedList;
	}

	/**
	 * Codes : 0 egal, 1 commence par, 2 contient, 3 finit par ;
	 * +5 pour la negation.
	 * 
	 * @param op
	 * @param c1
	 * @param leftMember
	 * @param rightMember
	 * @return
	 */
	private Criteria getDefinedCriteria(int op, Criteria c1,
			String leftMember, String rightMember) {
		// Codes 0 to 3 pick equals, begins with, contains or ends with; 5 to 8 are their negations
		// (code + 5).
		switch (op) {
		case 0:
			c1.addEqualsTo(leftMember, rightMember);
			break;

		case 1:
			c1.addBeginsWith(leftMember, rightMember);
			break;

		case 2:
			c1.addContains(leftMember, rightMember);
			break;

		case 3:
			c1.addEndsWith(leftMember, rightMember);
			break;

		case 5:
			c1.addNotEqualsTo(leftMember, rightMember);
			break;

		case 6:
			c1.addNotBeginsWith(leftMember, rightMember);
			break;

		case 7:
			c1.addNotContains(leftMember, rightMember);
			break;

		case 8:
			c1.addNotEndsWith(leftMember, rightMember);
			break;

		// Any other code, such as 4, adds nothing and leaves the criteria unchanged.
		default:
			break;
		}
		return c1;
	}

	/**
	 * @param jbTop
	 * @param att
	 * @param c1
	 * @param leftMember
	 * @param bFilterNot
	 * @return
	 */
	private Criteria generateCriteria(JBTop jbTop, String att, Criteria c1, String leftMember,boolean bFilterNot) {

		try {
			int fop = 0;
			// Stars on the attribute name choose the operator, then are stripped to get the
			// property to read: "*mail*" gives contains on mail, "*mail" gives ends with, "mail*"
			// gives begins with, and no star gives equals.
			int etoile = att.indexOf("*");
			String att2 = null;

			if (etoile != -1) {
				_logger.debug("generateCriteria etoile pour att  : " + att);

				if (etoile == 0) {
					// A leading star counts as contains only when the second star is the last
					// character.
					if (att.indexOf("*", etoile + 1) == (att.length() - 1)) {
						fop = 2;
						att2 = att.substring(1, att.length() - 1);
					} else {
						fop = 3;
						att2 = att.substring(1);
					}
				} else if (etoile == (att.length() - 1)) {
					fop = 1;
					att2 = att.substring(0, att.length() - 1);
				}
			} else {
				_logger.debug("generateCriteria pas d'etoile pour att  : " + att);
				att2 = att;
			}
			
			// Negation shifts the code into the 5 to 8 range, so "*mail*" with AND_NOT becomes
			// code 7, does not contain.
			if (bFilterNot)
				fop = fop + 5;

			// The value is read from the given object through bean introspection, and only String,
			// Integer or Collection values produce criteria.
			Object value = PropertyUtils.getProperty(jbTop, att2);

			if (value instanceof String) {
				_logger.debug("generateCriteria instanceof String");
				c1 = getDefinedCriteria(fop, c1, leftMember.trim(),(String) value);
			} else if (value instanceof java.lang.Integer) {
				_logger.debug("generateCriteria instanceof Integer");
				c1 = getDefinedCriteria(fop, c1, leftMember.trim(),((java.lang.Integer) value).toString());
			} else if (value instanceof java.util.Collection) {
				_logger.debug("generateCriteria instanceof Collection");
				Collection col = (Collection) value;
				_logger.debug("generateCriteria col.size(): " + col.size());

				Iterator it = col.iterator();
				Object value2 = null;
				// For a collection the criteria passed in are replaced by a new OR criteria
				// holding one condition per String or Integer element; other element types are
				// skipped.
				c1 = Criteria.getOrInstance();

				while (it.hasNext()) {
					value2 = it.next();
					_logger.debug("generateCriteria value2: " + value2);

					if (value2 instanceof String) {
						c1 = getDefinedCriteria(fop, c1, leftMember.trim(), (String) value2);
					} else if (value2 instanceof java.lang.Integer) {
						c1 = getDefinedCriteria(fop, c1, leftMember.trim(), ((java.lang.Integer) value2).toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c1;
	}

	/**
	 * @param c1
	 * @param leftMember
	 * @param rightMember
	 * @param bFilterNot
	 * @return
	 */
	private Criteria generateCriteria(Criteria c1, String leftMember, String rightMember,boolean bFilterNot) {

		try {
			int fop = 0;
			// Same star rules as the other overload, but applied to a literal right member, which
			// becomes the compared value itself: "abc*" gives begins with "abc".
			int etoile = rightMember.indexOf("*");
			String att = null;

			if (etoile != -1) {
				_logger.debug("generateCriteria etoile pour att  : " + rightMember);

				if (etoile == 0) {
					if (rightMember.indexOf("*", etoile + 1) == (rightMember.length() - 1)) {
						fop = 2;
						att = rightMember.substring(1, rightMember.length() - 1);
					} else {
						fop = 3;
						att = rightMember.substring(1);
					}
				} else if (etoile == (rightMember.length() - 1)) {
					fop = 1;
					att = rightMember.substring(0, rightMember.length() - 1);
				}
			} else {
				_logger.debug("generateCriteria pas d'etoile pour att  : " + rightMember);
				att = rightMember;
			}
		
			if (bFilterNot)
				fop = fop + 5;
			
			// The left member is used exactly as passed; callers trim it first.
			c1 = getDefinedCriteria(fop, c1, leftMember, att);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c1;
	}

	/**
	 * @param currentJBObjectView
	 * @param jbRessource
	 * @param jbLevelRessource
	 * @param jbTreeNode
	 * @param level
	 * @return
	 */
	private SearchResult getSearchResult(JBObjectView currentJBObjectView,
			JBRessource jbRessource, JBLevelRessource jbLevelRessource,
			JBTreeNode jbTreeNode, int level) {
		_logger.debug("getSearchResult jbRessource.getName()  : "
				+ jbRessource.getName());

		SearchResult res = null;
		SearchArgument searchArgument = null;
		// Conditions from all non-scope links are ANDed into this one criteria.
		Criteria c1 = Criteria.getAndInstance();
		List linkList = jbLevelRessource.getLinkList();
		JBLink jbLink = null;
		String leftMember = null;
		String rightMember = null;

		try {
			if (jbLevelRessource.getLinkList().size() != 0) {
				for (int i = 0; i < linkList.size(); i++) {
					jbLink = (JBLink) linkList.get(i);

					// leftMember peut etre base sur super ou ldap..., il faut
					// gerer tous ces cas ici
					leftMember = jbLink.getValueBeforeEqual();
					// A "this.dn" left member is handled like a scope link, with base scope on the
					// DN the link names.
					boolean typeDN = false;
					// this.dn est pour les parents de noeuds automatiques -> on
					// va simplement
					// chercher les enfants de ce noeud
					if ((leftMember != null)
							&& (leftMember
									.compareToIgnoreCase("this.dn") == 0))
						typeDN = true;

					// ****************
					// Gestion du cas scope
					// ****************
					if ((jbLink.getType().compareToIgnoreCase("scope_base") != 0)
							&& (jbLink.getType().compareToIgnoreCase("scope_one_level") != 0)
							&& (jbLink.getType().compareToIgnoreCase("scope_subtree") != 0)
							&& (!typeDN)) {

						boolean bFilterNot = false;
						// AND_NOT links add the negated form of their condition.
						if (jbLink.getType().compareToIgnoreCase("AND_NOT") == 0) {
							bFilterNot=true;
						
						}
						// The first five characters of the left member are dropped to get the
						// attribute being filtered.
						leftMember = jbLink.getValueBeforeEqual().substring(5);
						_logger.debug("getSearchResult leftMember : " + leftMember);
						rightMember = jbLink.getValueAfterEqual();
						_logger.debug("getSearchResult rightMember  : " + rightMember);
						_logger.debug("getSearchResult rightMember.indexOf(super)  : " + rightMember.indexOf("super"));

						// *********************
						// Gestion du cas ou l'attribut est values par "super"
						// *********************
						if (rightMember.indexOf("super") != -1) {
							// After the first six characters of the right member comes the
							// property read from the parent node's object: "super.mail" reads
							// mail.
							_logger.debug("getSearchResult on a trouve super");

							// On recupere l'attribut depuis le super
							String att = rightMember.substring(6);
							_logger.debug("getSearchResult att  : " + att);

							JBTop parentJBTop = jbTreeNode.getJbTop();
							_logger.debug("getSearchResult parentJBTop  : " + parentJBTop.getDn());
							c1 = generateCriteria(parentJBTop, att, c1, leftMember.trim(),bFilterNot);
						} else if (rightMember.indexOf("CURRENT_USER") != -1) {

							// On doit transformer la valeur
							String objectFilter = LdapUtil.getObjectFilter(
									rightMember, userContext);
							// A right member mentioning CURRENT_USER is first turned into a filter
							// value by LdapUtil, then compared literally.
							c1 = generateCriteria(c1, leftMember.trim(),
									objectFilter,bFilterNot);
						} else if (rightMember.indexOf(".") != -1) {
							// The part before the first dot names a level resource, searched for
							// from this node upward; the part after it is the property read from
							// that node's object.
							_logger.debug("getSearchResult cas du levelressource");
							int dot = rightMember.indexOf(".");
							String levelRessource = rightMember.substring(0, dot);
							_logger.debug("getSearchResult levelRessource: " + levelRessource);
							String att = rightMember.substring(dot + 1);
							_logger.debug("getSearchResult att: " + att);
							// On cherche parmi les ascendants le levelRessource
							// qui porte ce nom
							JBTreeNode jbTreeNodeSent = getJBTreeNodeByJBLevelRessource(levelRessource,jbTreeNode);

							if (jbTreeNodeSent != null) {
								JBTop parentJBTop = jbTreeNodeSent.getJbTop();
								c1 = generateCriteria(parentJBTop, att,c1, leftMember.trim(),bFilterNot);
							} else {
								// No such ancestor, so the whole right member, dot included, is
								// compared as a literal value.
								_logger.debug("getSearchResult jbTreeNodeSent null recherche sur valeur");
								c1 = generateCriteria(c1, leftMember.trim(),
										rightMember,bFilterNot);
							}

						} else {
							_logger.debug("getSearchResult pas de super pour sub2  : " + rightMember);
							c1 = generateCriteria(c1, leftMember.trim(),
									rightMember,bFilterNot);
						}
					} else {
						// Scope links run their own search at once, on a copy of the resource
						// carrying the LDAP scope and base.
						_logger.debug("getSearchResult type scope");
						String value = jbLink.getValue();
						String base = null;

						// The copy keeps the added scope and base parameters off the resource
						// shared through the profile.
						JBRessource jbRessourceClone = (JBRessource) jbRessource.clone();
						_logger.debug("getSearchResult jbRessourceClone: " + jbRessourceClone.hashCode());
						_logger.debug("getSearchResult jbRessource: " + jbRessource.hashCode());

						// On recupere le type en le composant
						if (jbLink.getType().compareToIgnoreCase("scope_base") == 0) {
							// pour eviter la modification de la ressource originale
							jbRessourceClone.addParam("ldap-scope", String.valueOf(SearchControls.OBJECT_SCOPE));
						} else if (jbLink.getType().compareToIgnoreCase("scope_one_level") == 0) {
							// pour eviter la modification de la ressource originale
							jbRessourceClone.addParam("ldap-scope", String.valueOf(SearchControls.ONELEVEL_SCOPE));
						} else if (jbLink.getType().compareToIgnoreCase("scope_subtree") == 0) {
							// pour eviter la modification de la ressource originale
							jbRessourceClone.addParam("ldap-scope", String.valueOf(SearchControls.SUBTREE_SCOPE));
						} else if (typeDN) {
							// For this.dn the base is the text after the equals sign, searched
							// with base scope only.
							value = jbLink.getValueAfterEqual();
							_logger.debug("getSearchResult type scope pour this.dn");

							// pour eviter la modification de la ressource originale
							jbRessourceClone.addParam("ldap-scope", String.valueOf(SearchControls.OBJECT_SCOPE));
						}

						// Gestion du super
						if (value.indexOf("super") != -1) {
							// The base resolves like a right member: "super" reads from the
							// parent's object, a dotted name reads from a named ancestor, anything
							// else is used as the base literally.
							_logger.debug("getSearchResult on a trouve super");

							// On recupere l'attribut depuis le super
							String att = value.substring(6);
							_logger.debug("getSearchResult att  : " + att);

							JBTop parentJBTop = jbTreeNode.getJbTop();
							_logger.debug("getSearchResult parentJBTop  : " + parentJBTop.getDn());
							base = (String) PropertyUtils.getProperty(parentJBTop, att);
						} else if (value.indexOf(".") != -1) {
							int dot = value.indexOf(".");
							String levelRessource = value.substring(0, dot);
							_logger.debug("getSearchResult levelRessource: " + levelRessource);
							String att = value.substring(dot + 1);
							_logger.debug("getSearchResult att: " + att);
							JBTreeNode jbTreeNodeSent = getJBTreeNodeByJBLevelRessource(levelRessource, jbTreeNode);

							// Without a matching ancestor the base stays null.
							if (jbTreeNodeSent != null) {
								JBTop parentJBTop = jbTreeNodeSent.getJbTop();
								base = (String) PropertyUtils.getProperty(parentJBTop, att);
							} else
								_logger.debug("getSearchResult jbTreeNodeSent null!");
						} else
							base = value;

						// pour eviter la modification de la ressource originale
						jbRessourceClone.addParam("ldap-base",base);

						// This search uses only the conditions from links before this one, since
						// criteria are added in link order.
						searchArgument = new SearchArgument(c1, jbRessourceClone,
								userContext);
						List args = new ArrayList();
						args.add(searchArgument);

						res = StandardService.search(args, userContext);
						jbRessourceClone=null;
					}
				}

				// Que ferai un etat des criteres vides, ce cts est normalement
				// contenu precedemment
				// Ce cts ressemble un peu a celui du cas ou il n'y a pas de
				// linkList, c'est sans doute perfectible
				List args = new ArrayList();

				// If any condition was added, the original resource is searched once more, and
				// this result replaces one from a scope link; with no conditions and no scope
				// link, res stays null.
				if (c1.getCriteriaList().size() != 0) {
					_logger.debug("getSearchResult c.getCriteriaList().size() != 0");

					searchArgument = null;
					searchArgument = new SearchArgument(c1, jbRessource,
							userContext);
					args.add(searchArgument);

					res = StandardService.search(args, userContext);
				}
			} else {
				// Without links, every entry of the resource is searched, with no criteria.
				searchArgument = new SearchArgument(jbRessource, userContext);
				List args = new ArrayList();
				args.add(searchArgument);

				res = StandardService.search(args, userContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 
	 * @param levelRessource
	 * @param jbTreeNode
	 * @return
	 */
	private JBTreeNode getJBTreeNodeByJBLevelRessource(String levelRessource,
			JBTreeNode jbTreeNode) {
		// The search includes the given node itself before its parents.
		JBTreeNode returnedJBTreeNode = jbTreeNode;
		_logger.debug("getJBTreeNodeByJBLevelRessource levelRessource : "
				+ levelRessource);

		boolean toContinue = true;

		while (toContinue && (returnedJBTreeNode != null)) {
			// The walk ends at the first node without a level resource, such as the root, and then
			// no node is found.
			if (returnedJBTreeNode.getJbLevelRessource() == null) {
				toContinue = false;
				return null;
			}

			_logger.debug("getJBTreeNodeByJBLevelRessource returnedJBTreeNode.getJbLevelRessource().getName() : "
					+ returnedJBTreeNode.getJbLevelRessource().getName());

			// Names compare without regard to case, and the nearest match wins.
			if (returnedJBTreeNode.getJbLevelRessource().getName()
					.compareToIgnoreCase(levelRessource) == 0) {
				toContinue = false;
			} else
				returnedJBTreeNode = returnedJBTreeNode.getParent();
		}

		return returnedJBTreeNode;
	}

	/**
	 * Returns a new list of 26 entries named "A" to "Z" in alphabetical order on every call, so
	 * callers may modify it freely.
	 */
	private ArrayList getAlpha() {
		_logger.debug("constructAlphabet");
		ArrayList returnedList = new ArrayList();

		JBAlpha jbAlphaA = new JBAlpha();
		jbAlphaA.setName("A");
		returnedList.add(jbAlphaA);

		JBAlpha jbAlphaB = new JBAlpha();
		jbAlphaB.setName("B");
		returnedList.add(jbAlphaB);

		JBAlpha jbAlphaC = new JBAlpha();
		jbAlphaC.setName("C");
		returnedList.add(jbAlphaC);

		JBAlpha jbAlphaD = new JBAlpha();
		jbAlphaD.setName("D");
		returnedList.add(jbAlphaD);

		JBAlpha jbAlphaE = new JBAlpha();
		jbAlphaE.setName("E");
		returnedList.add(jbAlphaE);

		JBAlpha jbAlphaF = new JBAlpha();
		jbAlphaF.setName("F");
		returnedList.add(jbAlphaF);

		JBAlpha jbAlphaG = new JBAlpha();
		jbAlphaG.setName("G");
		returnedList.add(jbAlphaG);

		JBAlpha jbAlphaH = new JBAlpha();
		jbAlphaH.setName("H");
		returnedList.add(jbAlphaH);

		JBAlpha jbAlphaI = new JBAlpha();
		jbAlphaI.setName("I");
		returnedList.add(jbAlphaI);

		JBAlpha jbAlphaJ = new JBAlpha();
		jbAlphaJ.setName("J");
		returnedList.add(jbAlphaJ);

		JBAlpha jbAlphaK = new JBAlpha();
		jbAlphaK.setName("K");
		returnedList.add(jbAlphaK);

		JBAlpha jbAlphaL = new JBAlpha();
		jbAlphaL.setName("L");
		returnedList.add(jbAlphaL);

		JBAlpha jbAlphaM = new JBAlpha();
		jbAlphaM.setName("M");
		returnedList.add(jbAlphaM);

		JBAlpha jbAlphaN = new JBAlpha();
		jbAlphaN.setName("N");
		returnedList.add(jbAlphaN);

		JBAlpha jbAlphaO = new JBAlpha();
		jbAlphaO.setName("O");
		returnedList.add(jbAlphaO);

		JBAlpha jbAlphaP = new JBAlpha();
		jbAlphaP.setName("P");
		returnedList.add(jbAlphaP);

		JBAlpha jbAlphaQ = new JBAlpha();
		jbAlphaQ.setName("Q");
		returnedList.add(jbAlphaQ);

		JBAlpha jbAlphaR = new JBAlpha();
		jbAlphaR.setName("R");
		returnedList.add(jbAlphaR);

		JBAlpha jbAlphaS = new JBAlpha();
		jbAlphaS.setName("S");
		returnedList.add(jbAlphaS);

		JBAlpha jbAlphaT = new JBAlpha();
		jbAlphaT.setName("T");
		returnedList.add(jbAlphaT);

		JBAlpha jbAlphaU = new JBAlpha();
		jbAlphaU.setName("U");
		returnedList.add(jbAlphaU);

		JBAlpha jbAlphaV = new JBAlpha();
		jbAlphaV.setName("V");
		returnedList.add(jbAlphaV);

		JBAlpha jbAlphaW = new JBAlpha();
		jbAlphaW.setName("W");
		returnedList.add(jbAlphaW);

		JBAlpha jbAlphaX = new JBAlpha();
		jbAlphaX.setName("X");
		returnedList.add(jbAlphaX);

		JBAlpha jbAlphaY = new JBAlpha();
		jbAlphaY.setName("Y");
		returnedList.add(jbAlphaY);

		JBAlpha jbAlphaZ = new JBAlpha();
		jbAlphaZ.setName("Z");
		returnedList.add(jbAlphaZ);

		return returnedList;
	}
}
