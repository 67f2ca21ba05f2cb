/*
 * Builds the criteria of one search as {operator, field, value} arrays combined by a single type,
 * AND or OR, which StandardService turns into an LDAP filter. Instances come only from
 * getAndInstance or getOrInstance, and criteria are added only through the typed methods, so every
 * operator is one of the four constants, optionally prefixed by NOT.
 */
package zalvelia.admin.faare.service.javabeans;

import java.util.ArrayList;
import java.util.List;

/**
 * Criteres d'une recherche, tous (AND) ou l'un d'eux (OR). Chaque critere est un tableau
 * {operateur, champ, valeur}, le champ etant le nom d'une propriete du bean.
 */
public class Criteria implements java.io.Serializable
{
	/**
	 * These type values are the LDAP filter operators themselves and are copied straight into the
	 * filter.
	 */
	public static final String AND = "&";
	public static final String OR = "|";

	public static final String EQUALS_TO = "equalsTo";
	public static final String BEGINS_WITH = "beginsWith";
	public static final String CONTAINS = "contains";
	public static final String ENDS_WITH = "endsWith";
	/**
	 * The trailing space is part of the prefix. StandardService strips NOT.length() characters, so
	 * "not contains" becomes "contains".
	 */
	public static final String NOT = "not ";

	private String type;
	private List criteriaList = new ArrayList();

	private Criteria(String atype)
	{
		type = atype;
	}

	public static Criteria getAndInstance()
	{
		return new Criteria(AND);
	}

	public static Criteria getOrInstance()
	{
		return new Criteria(OR);
	}

	public String getType()
	{
		return type;
	}

	public List getCriteriaList()
	{
		return criteriaList;
	}

	private void add(String operator, String field, String value)
	{
		criteriaList.add(new String[] { operator, field, value });
	}

	public void addEqualsTo(String field, String value)
	{
		add(EQUALS_TO, field, value);
	}

	public void addBeginsWith(String field, String value)
	{
		add(BEGINS_WITH, field, value);
	}

	public void addContains(String field, String value)
	{
		add(CONTAINS, field, value);
	}

	public void addEndsWith(String field, String value)
	{
		add(ENDS_WITH, field, value);
	}

	public void addNotEqualsTo(String field, String value)
	{
		add(NOT + EQUALS_TO, field, value);
	}

	public void addNotBeginsWith(String field, String value)
	{
		add(NOT + BEGINS_WITH, field, value);
	}

	public void addNotContains(String field, String value)
	{
		add(NOT + CONTAINS, field, value);
	}

	public void addNotEndsWith(String field, String value)
	{
		add(NOT + ENDS_WITH, field, value);
	}
}
