package zalvelia.admin.faare.service.services.exports;

import java.io.File;
import java.io.FileInputStream;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zalvelia.admin.faare.MessageUtil;
import zalvelia.admin.faare.config.ExportsConfig;
import zalvelia.admin.faare.config.javabeans.JBAttribute;
import zalvelia.admin.faare.config.javabeans.JBExport;
import zalvelia.admin.faare.config.javabeans.JBExports;
import zalvelia.admin.faare.config.javabeans.JBQuotes;
import zalvelia.admin.faare.config.javabeans.JBValueElement;
import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.service.services.Service;

import org.apache.log4j.Logger;

public final class ExportsService extends Service {
	public static final String EXPORTS_XML_FILE =
		"/config/service/exports/exports_conf.xml";
	
	private static Logger _logger = Logger.getLogger(ExportsService.class);	

	private static ExportsService _instance = new ExportsService();
	
	private static JBExports _jbExports;
	
	// maximum number of lines for the values of the multi-values attributes
	private static final String MAX_LINE = "MAXLINE";
	
	// prefix for the lineContent parameter
	private static final String ATTR_INDICATOR = "$!entry.";
	
	// attribute marker in the export mapping format
	private static final String ATTR_MAPPING = "%att:%";
	
	// additional value marker in the export mapping format
	private static final String VALUE_MAPPING = "%val:%";
	
	// default values separator
	private static final String DEFAULTSEP_VALUES = ",";
		
	private ExportsService() {
	}

	/**
	 * A null directory reads the file from the classpath. Otherwise the path is appended directly,
	 * for example "/opt/app" becomes "/opt/app/config/service/exports/exports_conf.xml". Every
	 * failure, including a null configuration, is rethrown as a ServiceException.
	 */
	public static void initialize(String directory) throws ServiceException {
		_instance.setServiceEnabled(true);
		try {
			if (directory == null) {
				_jbExports =
					ExportsConfig
						.getInstance()
						.readConfig(
						ExportsService.class.getResourceAsStream(
							ExportsService.EXPORTS_XML_FILE));
			} else {
				File f =
					new File(directory + ExportsService.EXPORTS_XML_FILE);
				_jbExports =
					ExportsConfig.getInstance().readConfig(
						new FileInputStream(f));
			}
			if (_jbExports == null)
				throw new ServiceException(
						"Wrong initialization of the exportService : jbExports = null");
			_logger.debug("Exports configuration : " +
					_jbExports.toString());
			_logger.info(ExportsService.EXPORTS_XML_FILE + " succesfully loaded");
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("PROBLEM", e);
		}
		_logger.info(ExportsService.class + " initialized");
	}
		
	public static boolean isServiceEnabled() {
		return _instance.serviceEnabled;
	}

	/**
	 * @param exportName - name of the export configuration to use.
	 * @param entries - the entries to export.
	 * @param writer - writer where will be generated the export.
	 * @param userContext - user context.
	 * @throws ServiceException
	 */
	public static void exportMatrix(String exportName, List entries, Writer writer, UserContext userContext)
			throws ServiceException {
		
		// An empty export returns before the enabled check and writes nothing at all.
		if (entries == null || entries.isEmpty()) {
			_logger.error("export config : no entry");
			return;
		}
		
		if (!ExportsService.isServiceEnabled())
			throw new ServiceException(MessageUtil.formatMessage("MSG_SERVICE_NOT_ENABLED", "ExportsService"));
		String profileName = userContext.getJbProfile().getName();
		// Exports are looked up per profile name, so the user context must carry a profile.
		JBExport jbExport = _jbExports.findExportByExportName(profileName, exportName);
		if (jbExport == null) {
			_logger.error("export config " + exportName + " not found");
			return;
		}
		
		try {
			if (jbExport.getLineContent() != null) {
				setExportFromLineContent(entries, jbExport, writer);
			} else {
				List attributesList = jbExport.getAttributesList();
				// Getters are looked up only on the first entry's class, so every entry must
				// provide the same getters.
				Map methodsList = getMethodsList(attributesList, entries.get(0));				
				// The value counts must exist before the mapping is built, because the mapping
				// repeats value tokens according to them.
				Map attValNumber = getAttributeValuesNumber(entries, methodsList, attributesList, jbExport);
				List exportMapping = getExportMapping(jbExport, attValNumber);
				if (jbExport.hasHeader() && (jbExport.getLineContent() == null)) {
					setExportHeader(jbExport, writer, exportMapping);
				}
				setExport(entries, jbExport, attributesList, methodsList, exportMapping, writer);						
			} 
		} catch (Exception e) {
			_logger.error("export service exportMatrix : " + e.toString());
			throw new ServiceException(e.toString()); 
		}
		
	}
	
	/**
	 * @param   attrs    list of the attributes to export.
	 * @param   obj  example of object corresponding to the attrs and the associated values.
	 * @return  return the list of the getter methods for the list of the attributes.
	 */
	private static Map getMethodsList(List attrs, Object obj) {
		Map methodsList = null;
		if (attrs == null || attrs.isEmpty())
			return methodsList;
		methodsList = new HashMap();
		for (int i = 0; i < attrs.size(); i ++) {
			String attribName = (String)attrs.get(i);
			StringBuffer nameMethod = new StringBuffer ();
			nameMethod.append("get");
			// For "mail" this builds "getMail". Names must be non-empty. A missing getter is only
			// logged, and a later lookup of it then yields null and fails when invoked.
			nameMethod.append(Character.toUpperCase(attribName.charAt(0)));
			nameMethod.append(attribName.substring(1));
			try {
				Method getValue = obj.getClass().getMethod(nameMethod.toString(), null);
				methodsList.put(attribName, getValue);
			} catch (Exception ex) {
				_logger.error("export service no getter method for the attribute : " + attribName + " for the object : " + obj.getClass().getName());
			}
		}
		return methodsList;
	}
	
	/**
	 * @param   entries    list of the entries to export.
	 * @param   attributesList    list of the attribute names to export for the entries.
	 * @param   methodsList       list of the corresponding getter methods associated with the
	 *                            attribute names to export.
	 * @param   jbExport          export xml configuration for this export.
	 * @return The map associates for each attribute its number of values. 
	 * In the case of a mono-type attribute, this number is always one, one value. 
	 * In the case of a multi-type attribute, this number is equal to the maximum number
	 * of values for this attribute over all the entries to export.
	 */
	private static Map getAttributeValuesNumber(
			List entries,
			Map methodsList,
			List attributesList, 
			JBExport jbExport
			)
			throws ServiceException {
		
		Map attValNumber = new HashMap();
		//number of lines if mode = "lines" for the export mode
		int max = 1;
		
		int valNb;
		int attValNb;
		Object entry;
		String attributeName;
		JBAttribute jbAttribute;
		try {
			Iterator iter = entries.iterator();
			while (iter.hasNext()) {
				entry = iter.next();
				for (int j = 0; j < attributesList.size(); j ++) {					
					attributeName = (String)attributesList.get(j);
					Method getValue = (Method)methodsList.get(attributeName);
					jbAttribute = jbExport.findAttribute(attributeName);
					// unique value for each attribute
					valNb = 1;
					// Counts are stored as strings and only ever grow, so the result is the
					// largest value count over all entries. Single-valued attributes stay at "1".
					if (attValNumber.containsKey(attributeName)) {
						valNb = Integer.parseInt((String)attValNumber.get(attributeName));
					} else {
						attValNumber.put(attributeName, Integer.toString(valNb));						
					}					 
					// findAttribute must find every listed attribute, or the resulting
					// NullPointerException becomes a ServiceException.
					if (jbAttribute.isMultiType()) {
						attValNb = 0;
						try {
							Collection values = (Collection)getValue.invoke(entry, null);
							attValNb = values.size();
						} catch (Exception ex) {
							_logger.error("export service no getter method for the attribute : " + attributeName + " for the entry object : " + entry.getClass().getName());	
						}
						//number of values for a multi-type attribute is equal to the maximum number of values found for this attribute
						if (valNb < attValNb) {
							attValNumber.put(attributeName, Integer.toString(attValNb));
						}
						//the attribute is defined by line	or (mode undefined and kind of export is by line)							
						if ((max < attValNb) && 
								(((jbAttribute.getMode() != null) && (jbAttribute.isLineMode())) 
								|| ((jbAttribute.getMode() == null) && jbExport.isLineMode()))) {
							max = attValNb;
						}
					}
				}
			}
		} catch (Exception ex) {
			_logger.error("export service getAttributeValuesNumber : " + ex.toString());
			throw new ServiceException(ex.toString());
		}
		// MAXLINE shares this map with attribute names, so an attribute with that name would be
		// overwritten.
		attValNumber.put(ExportsService.MAX_LINE, Integer.toString(max));
		_logger.debug("export service getAttributeValuesNumber : " + attValNumber.toString());
		return attValNumber;
	}
	
	/**
	 * Builds the token list that drives both the header and the rows. For attributes cn and mail
	 * (multi-valued, three values at most, column mode) with separator ";" it gives "%att:%cn",
	 * ";", "%att:%mail", "%val:%;", "%val:%;", then the line separator.
	 */
	private static List getExportMapping(JBExport jbExport, Map attValNumber)
			throws ServiceException {
		
		List mapping = new ArrayList();
		List elementsList = jbExport.getElementsList();
		if ((elementsList == null) || (elementsList.isEmpty()))
			return mapping;

		
		
		try {
			Object obj;
				String oldClass = null;
			int valNb;
			for (int i = 0; i < elementsList.size(); i ++) {
				obj = elementsList.get(i);
					if (obj instanceof JBAttribute) {
						// The export separator goes in only between two adjacent attributes; a
						// literal value element between them replaces it.
						if ((oldClass != null) && (oldClass.equals(JBAttribute.class.getName()))) {
							mapping.add(jbExport.getSeparator());
						}
						if (((JBAttribute)obj).isMultiType()) {
							valNb = Integer.parseInt((String)attValNumber.get(((JBAttribute)obj).getValue()));
							mapping.add(ATTR_MAPPING + ((JBAttribute)obj).getValue());
							// Extra value columns are added in column mode, and also when neither
							// the attribute nor the export sets a mode, which matches the "cols"
							// default in getModeRepresentation.
							if ((((JBAttribute)obj).isColumnMode()) || 
								((((JBAttribute)obj).getMode() == null) && jbExport.isColumnMode()) ||
								((((JBAttribute)obj).getMode() == null) && (jbExport.getMode() == null))) {
								for (int k = 1; k < valNb; k ++) {
									mapping.add(VALUE_MAPPING + jbExport.getSeparator());								
								}
							}
						} else {
							mapping.add(ATTR_MAPPING + ((JBAttribute)obj).getValue());
						}
					} else {
						// Every element that is not an attribute must be a JBValueElement. Its
						// text goes into the output as is.
						mapping.add(((JBValueElement)obj).getValue());
					}
				oldClass = obj.getClass().getName();
			}		
			mapping.add(System.getProperty("line.separator"));
		} catch (Exception ex) {
			_logger.error("export service setExportHeader : " + ex.toString());
			throw new ServiceException(ex.toString());			
		}
		return mapping;
		
	}
	
	/**
	 * @param entries             list of the entries to export (list of Entry elements).
	 * @param jbExport            export xml configuration for this export.
	 * @param writer              writer where will be generated the export.          
	 * 
	 * This method writes in a specific format the list of entries in the writer argument.
	 * This format defines in the lineContent parameter of the export configuration.
	 * Each entry  and each one of the associated attributes are specified by the format
	 * '$!entry.attribute'.
	 */
	private static void setExportFromLineContent(List entries, JBExport jbExport, Writer writer)
			throws ServiceException {

		try {
			String lct = jbExport.getLineContent();		
			boolean notEnd = true;
			int pos = 0;
			int begAttr;
			String attr;
			List attributesList = new ArrayList();
			List mappingList = new ArrayList();
			String sep;
			while (notEnd) {
				attr = null;
				// For "$!entry.cn;$!entry.mail" this yields the attributes cn and mail and the
				// mapping "%att:%cn", ";", "%att:%mail", "".
				begAttr = lct.indexOf(ATTR_INDICATOR, pos);
				if (begAttr >= 0) {
					int newAttr = lct.indexOf(ATTR_INDICATOR, begAttr + 1);
					if (newAttr >= 0) {
						attr = lct.substring(begAttr + ATTR_INDICATOR.length(), newAttr);
					} else {
						attr = lct.substring(begAttr + ATTR_INDICATOR.length());
					}
					int endAttr = 0;
					// Attribute names end at the first character that is not a letter or digit, so
					// "$!entry.given_name" reads the attribute "given".
					while (endAttr < attr.length() && Character.isLetterOrDigit(attr.charAt(endAttr))) {
						endAttr ++;
					}
					attr = attr.substring(0, endAttr);
					attributesList.add(attr);
					sep = lct.substring(pos, begAttr);
					if (sep != null && sep.length() > 0) {
						mappingList.add(sep);
					}
					mappingList.add(ATTR_MAPPING + attr);
				} else {
					sep = lct.substring(pos);
					// substring never returns null, so the trailing text is always appended, even
					// when it is empty.
					if (sep != null) {
						mappingList.add(sep);
					}
					notEnd = false;
				}
				if (attr != null) {
					pos = begAttr + ATTR_INDICATOR.length() + attr.length();
				} else {
					pos = begAttr + ATTR_INDICATOR.length();
				}
			}
			
			// Writes a header line with the bare attribute names, then one line per entry.
			// Collections are written as "[a,b]" with no quoting.
			if (!attributesList.isEmpty()) {
				Map methodsList = getMethodsList(attributesList, entries.get(0));
				int attrNb = mappingList.size();
				String elem;
				String attributeName;
				for (int i = 0; i < attrNb; i ++) {
					elem = (String)mappingList.get(i);
					if (elem.startsWith(ATTR_MAPPING)) {
						elem = elem.substring(ATTR_MAPPING.length());
					}
					writer.write(elem);
				}
				writer.write(System.getProperty("line.separator"));
							
				Object obj;
				Iterator iter = entries.iterator();
				while (iter.hasNext()) {
					obj = iter.next();
					for (int i = 0; i < attrNb; i ++) {
						elem = (String)mappingList.get(i);
						if (elem.startsWith(ATTR_MAPPING)) {
							attributeName = elem.substring(ATTR_MAPPING.length());
							Method getValue = (Method)methodsList.get(attributeName);
							Object objValue = getValue.invoke(obj, null);
							if (objValue instanceof Collection) {
								writer.write("[");
								Iterator valIter = ((Collection)objValue).iterator();
								Object oneVal;
								int kiter = 0;
								while (valIter.hasNext()) {
									if (kiter > 0) {
										writer.write(",");
									}
									oneVal = valIter.next();
									writer.write(oneVal.toString());
									kiter ++;
								}
								writer.write("]");
							} else {
								writer.write(objValue.toString());								
							}
						} else {
							writer.write(elem);
						}
					}
					writer.write(System.getProperty("line.separator"));
				}
			} else {
				_logger.error("export service setExportFromLineContent : no attribute found in the lineContent parameter");
			}
		} catch (Exception ex) {
			_logger.error("export service setExportFromLineContent : " + ex.toString());
			throw new ServiceException(ex.toString());			
		}
	}
	/**
	 * @param jbExport            export xml configuration for this export.
	 * @param writer              writer where will be generated the export.          
     * @param exportMap           mapping for the attributes and the values of the export. 
	 * 
	 * This method writes the header in the writer argument.
	 * For an attribute,  its name is replaced by its description data. 
	 * For a value, its value is replaced by the value specified in the xml configuration file.
	 */
	private static void setExportHeader(JBExport jbExport, Writer writer, List exportMap)
			throws ServiceException {
		if (exportMap == null || exportMap.isEmpty()) {
			return;
		}
		
		try {
			String attributeName;
			JBAttribute jbAttribute;
			String elem;
			for (int i = 0; i < exportMap.size(); i ++) {
				elem = (String)exportMap.get(i);
				if (elem.startsWith(ATTR_MAPPING)) {
					attributeName = elem.substring(ATTR_MAPPING.length());
					// Attribute tokens are written using the configured name. Extra value tokens
					// write only their separator, so those columns get empty headers, for example
					// "CN;Mail;;".
					jbAttribute = jbExport.findAttribute(attributeName);
					writer.write(jbAttribute.getName());
				} else if (elem.startsWith(VALUE_MAPPING)) {
					elem = elem.substring(VALUE_MAPPING.length());
					writer.write(elem);
				} else {
					writer.write(elem);							
				}
			}
		} catch (Exception ex) {
			_logger.error("export service setExportHeader : " + ex.toString());
			throw new ServiceException(ex.toString());			
		}
	}

	/**
	 * The attribute's own mode wins, then the export's mode. When neither is set the mode is
	 * "cols", so the result is never null.
	 */
	private static String getModeRepresentation(JBExport jbExport, JBAttribute jbAttribute) {
		String mode = null;
		if ((jbExport.getMode() == null) && (jbAttribute.getMode() == null)) {
			mode = "cols";
		} else if (jbAttribute.getMode() != null) {
			mode = jbAttribute.getMode();
		} else {
			mode = jbExport.getMode();
		}
		return mode;
	}
	
	/**
	 * @param jbExport            - export xml configuration for this export.
	 * @param attributesList      - list of the attributes to export.
	 * @return The map associates for each attribute its representation for
	 *         the mode attribute. 
	 */
	private static Map getAttributesMode(JBExport jbExport, List attributesList) {
		Map attrsModMap = new HashMap();
		String attributeName;
		JBAttribute jbAttribute;
		for (int i = 0; i < attributesList.size(); i ++) {
			attributeName = (String)attributesList.get(i);
			jbAttribute = jbExport.findAttribute(attributeName);
			attrsModMap.put(attributeName, getModeRepresentation(jbExport, jbAttribute));
		}
		return attrsModMap;
	}
	/**
	 * @param entries               - list of the entries to export.
	 * @param jbExport            - export xml configuration for this export.
	 * @param attributesList        - list of the attribute names to export.
	 * @param methodsList           - list of the corresponding getter methods associated with the
	 *                                attribute names to export.
	 * @param exportMap             - mapping for the attributes and the values of the export.
	 * @param writer                - writer where will be generated the export.
	 *  
	 * This method writes the entries matrix in the writer argument. For each attribute,
	 * a column is detailed depending the mode.  
	 */
	private static void setExport(
			List entries,
			JBExport jbExport, 
			List attributesList,
			Map methodsList, 
			List exportMap,
			Writer writer)
			throws ServiceException {
		
		try {
			Object entry;
			Object objValue;
			int lineNb;
			String attributeName;
			Map attValNumber;
			Map attrsModMap = getAttributesMode(jbExport, attributesList);
			List objList;
			JBQuotes jbQuotes = jbExport.getQuoter();
			// getQuoter must return a configured quoter, because both special-character lookup and
			// writeValue dereference it.
			List specharsList = getSpecialChars(jbQuotes);
			int lineNum;
			int colNum;
			Method getValue;
			String attrMode;
			JBAttribute jbAttribute;
			String elem;
			String sep;
			Iterator iter = entries.iterator();
			while (iter.hasNext()) {
				entry = iter.next();
				objList = new ArrayList();
				objList.add(entry);
				// The counts are recomputed on a single entry to get that entry's own line count.
				// It is always at least 1 because the maximum starts at 1.
				attValNumber = getAttributeValuesNumber(
						objList,
						methodsList,
						attributesList,
						jbExport);
				lineNb = Integer.parseInt((String)attValNumber.get(MAX_LINE));
				objList = null;				
				
				// Every line walks the whole mapping. Literals and separators are written on each
				// line even when a value writes nothing, which keeps the columns aligned.
				for (lineNum = 0; lineNum < lineNb; lineNum ++) {
					attributeName = null;
					colNum = 0;
					attrMode = null;
					jbAttribute = null;
					for (int i = 0; i < exportMap.size(); i ++) {
						elem = (String)exportMap.get(i);
						if (elem.startsWith(ATTR_MAPPING)) {
							attributeName = elem.substring(ATTR_MAPPING.length());
							getValue = (Method)methodsList.get(attributeName);
							objValue = getValue.invoke(entry, null);
							attrMode = (String)attrsModMap.get(attributeName);
							jbAttribute = jbExport.findAttribute(attributeName);
							setExportAttribute(lineNum, colNum, objValue, attrMode, jbAttribute, specharsList, jbQuotes, writer);
							colNum ++;
						} else if (elem.startsWith(VALUE_MAPPING)) {
							sep = elem.substring(VALUE_MAPPING.length());
							writer.write(sep);
							if (attributeName != null) {
								getValue = (Method)methodsList.get(attributeName);
								objValue = getValue.invoke(entry, null);
								setExportAttribute(lineNum, colNum, objValue, attrMode, jbAttribute, specharsList, jbQuotes, writer);
								colNum ++;
							}
						} else {
							writer.write(elem);
							attributeName = null;
							// colNum is the position within one attribute's run of columns, so any
							// literal or separator token restarts it at 0.
							colNum = 0;
							attrMode = null;
							jbAttribute = null;
						}
					}
				}
			}
		} catch (Exception ex) {
			_logger.error("export service setExport : " + ex.toString());
			throw new ServiceException(ex.toString());			
		}
	}
	private static void setExportAttribute(
			int lineNum,				
			int colNum,
			Object objValue,
			String attrMode,
			JBAttribute jbAttribute,
			List specharsList,
			JBQuotes jbQuotes,
			Writer writer)
	throws ServiceException {
		try {
			Object value;
			if (objValue instanceof Collection) {
				// On the first line, "lines" writes value 0 and "cols" writes value colNum. Any
				// other mode joins all values with the attribute's separator, or "," when none is
				// set, quoting each value separately.
				if (lineNum == 0) {
					if (attrMode.equals("lines")) {
						value = getValueFromCollection(lineNum, (Collection)objValue);
						if (value != null) {
							writeValue(value.toString(), jbQuotes, specharsList, writer);
						}
					} else if (attrMode.equals("cols")) {
						value = getValueFromCollection(colNum, (Collection)objValue);						
						if (value != null) {
							writeValue(value.toString(), jbQuotes, specharsList, writer);							
						}
					} else {
						StringBuffer sb = new StringBuffer();
						Iterator iter = ((Collection)objValue).iterator();
						int valNb = 0;
						String sep;
						while (iter.hasNext()) {
							value = iter.next();
							if (valNb > 0) {
								// specific separator for the current attribute
								sep = jbAttribute.getSeparator();
								if (sep == null) {
									sep = ExportsService.DEFAULTSEP_VALUES;
								}
								writer.write(sep);
							}
							writeValue(value.toString(), jbQuotes, specharsList, writer);
							valNb ++;
						}
					}
				} else {
					// After the first line only "lines" attributes write anything, namely the
					// value at index lineNum. Single values appear on the first line only.
					if (attrMode.equals("lines")) {
						value = getValueFromCollection(lineNum, (Collection)objValue);						
						if (value != null) {
							writeValue(value.toString(), jbQuotes, specharsList, writer);							
						}
					}
					
				}
			} else {
				if (lineNum == 0) {
					writeValue(objValue.toString(), jbQuotes, specharsList, writer);
				}
			}
		} catch (Exception ex) {
			_logger.error("export service setExportAttribute : " + ex.toString());
			throw new ServiceException("export service setExportAttribute : " + ex.toString());			

		}
	}
	private static void writeValue(String value, JBQuotes jbQuotes, List specharsList, Writer writer) 
			throws ServiceException {
		try {
			String quote = jbQuotes.getValue();
			// With no quote value the text is written raw. Type "special" quotes only values
			// containing a listed character, and any other type always quotes.
			if (quote == null) {
				writer.write(value);
			} else {
				StringBuffer sb = new StringBuffer();
				if (jbQuotes.getType().equals("special")) {				
					if (specharsList != null) {
						String spechar;
						int charsNb = specharsList.size();
						int i = 0;
						while (i < charsNb) {
							spechar = (String)specharsList.get(i);
							if (value.indexOf(spechar) >= 0) {
								sb.append(quote);
								sb.append(value);
								sb.append(quote);
								i = charsNb;
							}
							i ++;
						}
						// A match sets i to charsNb and the increment then pushes it one past, so
						// i equals charsNb only when no special character was found and the value
						// is written unquoted.
						if (i == charsNb) {
							sb.append(value);
						}
					} else {
						sb.append(value);
					}
				} else {
					sb.append(quote);
					sb.append(value);
					sb.append(quote);				
				}
				writer.write(sb.toString());
			}			
		} catch (Exception ex) {
			_logger.error("export service writeValue : " + value + ", " + ex.toString());
			throw new ServiceException(ex.toString());			
		}			
	}
	
	/**
	 * Returns null when no special characters are configured, which makes "special" quoting leave
	 * every value unquoted.
	 */
	private static List getSpecialChars(JBQuotes jbQuotes) {
		List specharsObj = jbQuotes.getSpechars();
		if ((specharsObj == null) || (specharsObj.isEmpty())) {
			return null;
		} else {
			List spechars = new ArrayList();
			JBValueElement spechar;
			int charsNb = specharsObj.size();
			for (int i = 0; i < charsNb; i ++) {
				spechar = (JBValueElement)specharsObj.get(i);
				spechars.add(spechar.getValue());
			}
			return spechars;
		}
	}
	
	/**
	 * Returns null for an index at or past the end, so the caller writes nothing. Elements are
	 * reached by walking the iterator in the collection's own order.
	 */
	private static Object getValueFromCollection(int index, Collection values) {
		String value = null;
		if ((values != null) && (!values.isEmpty()) && (index < values.size())) {
			Iterator iter = values.iterator();
			Object obj;
			int tNum = 0;
			while (iter.hasNext()) {
				obj = iter.next();
				if (tNum == index) {
					return obj;
				}
				tNum ++;
			}
		}
		return value;
	}
	

}
