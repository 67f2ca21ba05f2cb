package zalvelia.admin.faare.persistence;

import zalvelia.admin.faare.PropertiesManager;
import zalvelia.admin.faare.SearchResult;
import zalvelia.admin.faare.config.javabeans.JBFieldDescriptor;
import zalvelia.admin.faare.config.javabeans.JBRessource;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.utils.StringUtil;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public final class LdapObjectFilter {

	public final static String VAR_CURRENT_USER ="CURRENT_USER";
	public final static String VAR_CURRENT_USER_DOL ="$CURRENT_USER$";
	public final static String VAR_CURRENT_ITEM_DOL ="$CURRENT_ITEM$";
	public final static String VAR_CURRENT_ITEM ="CURRENT_ITEM";
	
	private LdapObjectFilter(){}
	
	private static Logger _logger = Logger.getLogger(LdapObjectFilter.class);
	
	
	/**
	 * Renvoie un filtre LDAP correspondant à une ressource
	 * @param ressource
	 * @return
	 */
	
	public static String getLdapFilterFromResource(JBRessource ressource, UserContext userContext) {
		
		StringBuffer buf = new StringBuffer();

		// Insertion du premier filtre
		buf.append(ressource.getClassDesc().getMapTo().getLdapocFilter());
		
		String filterParam = ressource.getLdapFilterParam();
		_logger.debug("getLdapFilterFromResource filterParam : " + filterParam);
		// Gestion du filtre ressource.
		// Place-t-on des parenthese ?
		if (filterParam != null) {
			if (filterParam.startsWith("(")) {
				buf.append(calculateRightMember(filterParam,userContext));
			} else { // On ajoute des parentheses
				buf.append("(");
				buf.append(calculateRightMember(filterParam, userContext));
				buf.append(")");
			}
		}
		
		return buf.toString();
	}

	
	
	
	public static String convertObjectToLdapFilter(JBRessource ressource,
			UserContext userContext) {
		String objectFilter = ressource.getObjectFilterParam();

		_logger.debug("convertObjectToLdapFilter objectFilter : " + objectFilter);

		StringBuffer buf = new StringBuffer();
		
		// Parcours de la chaine de caracteres
		String temp = new String(objectFilter);
		String temp2 = null;
		String temp3 = null;
		

		if (objectFilter.startsWith("(")) {
			boolean isFinished = false;
			
			int parClose = -1;
			int parOpen = -1;
			
			while (!isFinished) {
				parClose = temp.indexOf(")");
				System.out.println("1 parClose : "  + parClose);
				if (parClose != -1) {
					temp2 = temp.substring(0, parClose);
					System.out.println("2 temp2 : "  + temp2);
					parOpen = temp2.lastIndexOf("(");
					System.out.println("3 parOpen : "  + parOpen);
					if (parOpen != -1) {
						temp3 = temp2.substring(parOpen + 1).trim();
						System.out.println("4 temp3 : "  + temp3);
						objectFilter =StringUtils.replace(objectFilter, temp3,
								buildSubFilter(temp3, ressource, userContext));
						System.out.println("5 objectFilter : "  + objectFilter);
						System.out.println("6 temp : "  + temp);
						temp = temp.substring(parClose + 1);
						System.out.println("6bis temp : "  + temp);
						while (temp.indexOf(")")==0)						{
							System.out.println("7 temp.indexOf()) : "  + temp.indexOf(")"));
							temp = temp.substring(1);
							System.out.println("8 temp : "  + temp);
						}
						System.out.println("9 temp : "  + temp);
					} else {
						isFinished = true;
					}
				} else {
					isFinished = true;
				}
			} // fin while

			buf.append(objectFilter);
		} else {
			buf.append("(");
			buf.append(buildSubFilter(objectFilter, ressource, userContext));
			buf.append(")");
		}

		return buf.toString();
	}
	
	
	/**
	 * Construit un sous filtre, sans < et >. Ou encore, sans les parentheses d'ouvertures et fermetures.
	 * @param objectFilter
	 * @param ressource
	 * @param userContext
	 * @return
	 */
	private static String buildSubFilter(String objectFilter,
			JBRessource ressource, UserContext userContext) {
		String leftMember = null;
		String rightMember = null;

		_logger.debug("convertObjectToLdapFilter objectFilter : " + objectFilter);

		String[] s = StringUtils.split(objectFilter, "=", 2);

		leftMember = s[0];
		rightMember = s[1];
		
		// Faut-il ou non ajouter rightMember
		int countDots = StringUtils.countMatches(leftMember, ".");
		boolean addRightMember = true;
		if (countDots > 1) {
			addRightMember = false;
		} 
		
		
		_logger.debug("convertObjectToLdapFilter leftMember : " + leftMember);
		_logger.debug("convertObjectToLdapFilter rightMember : " + rightMember);

		String rightMemberModif = calculateRightMember(rightMember, userContext);

		_logger.debug("convertObjectToLdapFilter rightMemberModif : "	+ rightMemberModif);

		String leftMemberModif = calculateLeftMember(leftMember,rightMemberModif, ressource, userContext) ;

		_logger.debug("convertObjectToLdapFilter leftMemberModif : "	+ leftMemberModif);

		StringBuffer buf = new StringBuffer();

		buf.append(leftMemberModif);
		if (addRightMember) {
			buf.append("=");
			buf.append(rightMemberModif);
		}

		return buf.toString();
		
	}

	static String calculateRightMember(String rightMember,
			UserContext userContext) {
		String temp = null;
		String temp1 = null;

		while (rightMember.indexOf("$") != -1) {
			temp = StringUtil.getSubstring(rightMember,
					"$");
			temp1 = convertObjectFilterConst(temp, userContext);

			_logger.debug("convertObjectToLdapFilter temp1 : " + temp1);

			rightMember = StringUtil.replace(
					rightMember, "$" + temp + "$", temp1);

			_logger.debug("convertObjectToLdapFilter rightMember : "
					+ rightMember);

		}
		return rightMember;
	}

	private static String calculateLeftMember(String leftMember,
			String rightMember, JBRessource jbRessource,UserContext userContext) {

		_logger.debug("calculateLeftMember leftMember : "
				+ leftMember);

		try {

			String att = leftMember.substring(5);

			_logger.debug("calculateLeftMember att : " + att);

			if (att.indexOf(".") == -1) {
				_logger.debug("calculateLeftMember pas de point trouve");
				return LdapUtil.convertJBAttrNameToLdapAttName(att,
						jbRessource.getType());
			} else { // Filtre + complexe avec . Une application des n-uplets !
				return calculateComplexFilter(att,rightMember,jbRessource,userContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Permet de determiner leftMember dans un filtre n-uplet
	 * @param leftMember : chaine de type ITEMS.login
	 * @param rightMember : chaine de type medical_services
	 */
	public static String calculateComplexFilter(String leftMember,
			String rightMember, JBRessource jbRessource,UserContext userContext) {
		
		StringBuffer bufToReturn = new StringBuffer();
		
		try {

			String[] sTab = StringUtils.split(leftMember, ".");

			String attObject = sTab[0];

			String attSimple = sTab[1];

			_logger.debug("calculateLeftMember attObject : "
					+ attObject);

			_logger.debug("calculateLeftMember attSimple : "
					+ attSimple);

			
			JBFieldDescriptor jbFieldDesc = jbRessource.getClassDesc().getFieldDescriptor(attObject);
	
			String type = jbFieldDesc.getType();

			_logger.debug("calculateLeftMember type : " + type);
			
			// Construction du filtre de recherche
			StringBuffer buf = new StringBuffer();
			buf.append("(&");

			// Filtre objectclass du type de l'objet reference
			String objectclass = PropertiesManager.getInstance().getPersistenceDescriptionMap().getClassDescriptor(type).getMapTo().getLdapocFilter();
			_logger.debug("calculateLeftMember objectclass : "  + objectclass);
			buf.append(objectclass);
			String convertAttSimple = LdapUtil.convertJBAttrNameToLdapAttName(attSimple,type);
			_logger.debug("calculateLeftMember convertAttSimple : " + convertAttSimple);
			
			buf.append("(" + convertAttSimple + "=" + rightMember
					+ ")");
			buf.append(")");

			_logger.debug("calculateLeftMember buf.toString() : "
					+ buf.toString());

			SearchResult searchResult = PersistenceLDAP.searchDns(
					buf.toString(), null, null, userContext);

			_logger.debug("calculateLeftMember searchResult.getLResults().size() : "
					+ searchResult.getLResults().size());

			String convertAttObject =   LdapUtil.convertJBAttrNameToLdapAttName(attObject, jbRessource.getType());
			
			bufToReturn.append("(|");
			for (int i = 0; i < searchResult.getLResults().size(); i++) {

				_logger
						.debug("calculateLeftMember jbTop.getDn() : "
								+ searchResult.getLResults().get(i));

				bufToReturn.append("(" + convertAttObject + "="
						+ escapeFilterValue(String.valueOf(searchResult.getLResults().get(i))) + ")");
			}
			bufToReturn.append(")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bufToReturn.toString();
	}

	/**
	 * Methode interne servant à convertir les VAR CONST des filtres Parse sur le
	 * point. Actuellement ne gere pas les fonctions - On part du principe qu'il
	 * n'y a qu'un seul objet source (exemple : USER)
	 * 
	 * @param expr
	 * @return
	 */
	
	private static String convertObjectFilterConst(String expr,
			UserContext userContext) {
		_logger.debug("convertObjectFilterConst s : " + expr);
		
		String result = null;
		
		try {

			String[] sTab = StringUtils.split(expr, ".");

			String var = sTab[0];

			// USER, ITEM, etc...
			if (var.compareToIgnoreCase(VAR_CURRENT_USER) == 0) {
				
				Object o = null;
				if (sTab.length == 3) {
					Object temp = PropertyUtils.getProperty(
							userContext.getJbUser(), sTab[1]);
					o = PropertyUtils.getProperty(temp, sTab[2]);
				} else {
					o = PropertyUtils.getProperty(userContext.getJbUser(), sTab[1]);
					_logger.debug("convertObjectFilterConst o : " + o);
				}

				if (o instanceof String) {
					result =(String) o;
				} else if (o instanceof Integer) {
					result =((Integer) o).toString();
				} else {
					_logger.debug("convertObjectFilterConst attribut de type non supporte : " + (o == null ? null : o.getClass()));
				}
				_logger.debug("convertObjectFilterConst result : " + result);
			} else {  // CURRENT_ITEM !
				
				if (var.compareToIgnoreCase(VAR_CURRENT_ITEM) == 0) {

					Object o =
						userContext.getParameters().get(VAR_CURRENT_ITEM);
					
					_logger.debug("convertObjectFilterConst o : " + o);

							Object o2 = null;
							if (o != null) {
								if (sTab.length == 3) {
									Object temp = PropertyUtils.getProperty(
											o, sTab[1]);
									o2 = PropertyUtils.getProperty(temp,
											sTab[2]);
								} else {
									o2 = PropertyUtils.getProperty(o, sTab[1]);
								}
								_logger.debug("convertObjectFilterConst o2 : " + o2);

								}
							

							if (o2 instanceof String) {
								result =(String) o2;
							} else if (o2 instanceof Integer) {
								result =((Integer) o2).toString();
							} else {
								_logger.debug("convertObjectFilterConst attribut de type non supporte : " 
										+ (o2 == null ? null : o2.getClass()));
							}
		
				
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result == null ? null : escapeFilterValue(result);
	}

	/**
	 * Encode les caracteres speciaux d'une valeur de filtre LDAP (RFC 4515).
	 * @param value
	 * @return
	 */
	public static String escapeFilterValue(String value) {
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\5c");
					break;
				case '*':
					sb.append("\\2a");
					break;
				case '(':
					sb.append("\\28");
					break;
				case ')':
					sb.append("\\29");
					break;
				case '\u0000':
					sb.append("\\00");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

}
