package com.bo.repo_proxy.client;

import com.businessobjects.wp.dbg.DBGClassIDGenerator;
import com.businessobjects.wp.dbg.DBGMain;
import com.businessobjects.wp.dbg.DBGTraceable;

import java.io.File;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
	This class scans the ConnectionsCache directory,
    and returns a Collection of RepoAccessInfo objects.

	The ConnectionsCache directory contains instances 
	of repository access configuration files.
*/
public class RepoAccessInfoParser implements DBGTraceable
{
    /*************************** Instance fields ********************************/

    private String _connectionCache = "";

    private ConfigManager _cfgMgr = null;

    /*************************** Constructor, init methods ********************************/

	/**
	 * Constructor.
	 */
	public RepoAccessInfoParser(ConfigManager pCfgMgr, String pConnectionCache)
	{
		_connectionCache = pConnectionCache;
		_cfgMgr = pCfgMgr;
	}

	public RepoAccessInfoParser(ConfigManager pCfgMgr)
	{
		// "." resolves against the process's current working directory.
		this(pCfgMgr, ".");
	}

    /*************************** Public methods ********************************/

  	/**
	*  Retrieves and returns the Collection of RepoAccessInfo objects extracted 
	*  from the Connections.* sections of config files from the ConnectionsCache directory.	
	*/
    public Collection retrieveInfos() throws Exception
    {
		// Each of the three passes lists the directory again. Results are appended in order:
		// intranet files, then extranet files, then archived LSIs. Any exception from parsing a
		// file aborts the whole call.
		Collection infos = new Vector();

		// Attempt to processed 'intranet' config files.
		infos.addAll(retrieveInfos("intranet"));

		// Attempt to processed 'extranet' config files.
		infos.addAll(retrieveInfos("extranet"));

		// Attempt to processed archived LSIs.		
		infos.addAll(retrieveInfosFromArchivedLSIs());

		return infos;
	}    

   /*************************** Private methods ********************************/

	/**
	* Parses the given config file and returns a RepoAccessInfo object
	* representing it.
	*/
	private RepoAccessInfo extractRepoAccessInfo(File pConfigFile) throws Exception
	{
		// Parse the config file.
		ConfigFile cfgFile = new ConfigFile(pConfigFile);
		
		RepoAccessInfo repoAccessInfo = new RepoAccessInfo();
		// Mode and params must be set before getConfigName runs, because it reads both the mode
		// and the connection.http.url param.
		repoAccessInfo.mode(RepoAccessInfo.str_to_mode(cfgFile.value("connection.common.mode")));
		repoAccessInfo.configName(cfgFile.value("connection.common.config_name"));
		repoAccessInfo.connectionCache(_connectionCache);
		
		// Retrieve the whole connection's section parameters.
		repoAccessInfo.addParams(cfgFile.params());

		// Enhance config name based on mode.
		repoAccessInfo.configName(getConfigName(repoAccessInfo));

		return repoAccessInfo;
	}

	/**
	* Extracts a RepoAccessInfo object from an archvedLsi file.
	* The file name is expected as "configName(field-field-field-field-field-field).lsi".
	*/
	private RepoAccessInfo extractRepoAccessInfoFromArchvedLsi(File pFile) throws Exception
	{
		String fileName = pFile.getName();
		
		// The last "(" is used, so a config name that itself contains parentheses stays whole;
		// everything before it becomes the config name.
		int idx = fileName.lastIndexOf("(");
		
		if (idx == -1)
			return null;
		
		String configName = fileName.substring(0, idx);
		
		int closeIdx = fileName.lastIndexOf(")");
		
		if (closeIdx < idx)
			return null;
			
		String strOfficialDate = fileName.substring(idx + 1, closeIdx);
		
		// StringTokenizer skips empty tokens, so "--" counts as one separator. Fewer than six
		// fields gives null, and the caller skips the file. Fields past the sixth are ignored.
		StringTokenizer strTok = new StringTokenizer(strOfficialDate, "-");
			
		if (!strTok.hasMoreTokens())
			return null;
		
		// The six fields are joined as "a/b/c d:e:f". For "Sales(01-02-2003-10-20-30).lsi" this
		// gives "01/02/2003 10:20:30", and the shown name becomes "Sales (Offline - 01/02/2003
		// 10:20:30)".
		String commonOfficialDate = strTok.nextToken();
		commonOfficialDate += "/";

		if (!strTok.hasMoreTokens())
			return null;
		
		commonOfficialDate += strTok.nextToken();
		commonOfficialDate += "/";

		if (!strTok.hasMoreTokens())
			return null;
		
		commonOfficialDate += strTok.nextToken();
		commonOfficialDate += " ";

		if (!strTok.hasMoreTokens())
			return null;
		
		commonOfficialDate += strTok.nextToken();
		commonOfficialDate += ":";

		if (!strTok.hasMoreTokens())
			return null;
		
		commonOfficialDate += strTok.nextToken();
		commonOfficialDate += ":";

		if (!strTok.hasMoreTokens())
			return null;
		
		commonOfficialDate += strTok.nextToken();

		RepoAccessInfo info = new RepoAccessInfo();
		info.mode(RepoAccessInfo.OFFLINE_MODE);
		info.connectionCache(_connectionCache);
		
		// The raw values go into the params; only the display name at the next step is decorated.
		info.addParam("connection.offline.lsi.archive_name", fileName, true);
		info.addParam("connection.common.config_name", configName, true);
		info.addParam("connection.common.mode", "OFFLINE_MODE", true);

		
		info.configName(configName + " (Offline - " + commonOfficialDate + ")");

		logMsg ("extractRepoAccessInfoFromArchvedLsi : fileName = '" + info.fileName() + "'");

		// Every archived LSI that parses is saved through the ConfigManager, so a retrieval also
		// writes configuration.
		_cfgMgr.saveConfig(info);

		return info;
	}

	/**
	* Scans the ConnectionsCache directory and returns the Collection of RepoAccessInfo objects
	* extracted from reading the archivedLsi config files.
	*/
	private Collection retrieveInfosFromArchivedLSIs() throws Exception
	{
		// The extension match is case-sensitive, so "x.LSI" is skipped. Names with no dot or a
		// trailing dot are never considered.
		String ext ="lsi";

		Collection infos = new Vector();
	
		File dir = new File(_connectionCache);

		File[] files = dir.listFiles();

		// Directory exists ? Return infos otherwise.
		if (files == null)
		{
			// A missing or unreadable directory gives an empty collection, not an error.
			return infos;
		}

		// Iterate over found files.
		for (int i = 0; i < files.length; i++)
		{	
			String file = files[i].getName();

			// Extracts last '.' position.
			int idx = file.lastIndexOf(".");

			// No '.' or the '.' can't be last char of file name ? Skip otherwise.
			if (idx == -1 || idx == file.length() -1)
				continue;
			
			// Extension doesn't correspond to the one we're looking for ? Skip otherwise.
			if (!ext.equals(file.substring(idx + 1)))
				continue;

			// RepoAccessInfo found ? Add to infos Collection.
			
			RepoAccessInfo info = extractRepoAccessInfoFromArchvedLsi(files[i]);

			if (info != null)
				infos.add(info);
		}

		return infos;
	}

   /**
	*  Scans the ConnectionsCache directory and returns the Collection of RepoAccessInfo objects
	*  extracted from reading config files corresponding to pExt parameter ('intranet' or 'extranet').
	*/
	private Collection retrieveInfos(String pExt) throws Exception
	{
		Collection infos = new Vector();
	
		File dir = new File(_connectionCache);

		File[] files = dir.listFiles();

		// Directory exists ? Return infos otherwise.
		if (files == null)
		{
			return infos;
		}

		// Iterate over found files.
		for (int i = 0; i < files.length; i++)
		{	
			String file = files[i].getName();
			// The extension is the text after the last dot, so "a.b.intranet" matches "intranet"
			// and "a.intranet.bak" does not.
			int idx = file.lastIndexOf(".");

			// No '.' or the '.' can't be last char of file name ? Skip otherwise.
			if (idx == -1 || idx == file.length() -1)
				continue;
			
			// Extension doesn't correspond to the one we're looking for ? Skip otherwise.
			if (!pExt.equals(file.substring(idx + 1)))
				continue;

			// RepoAccessInfo found ? Add to infos Collection.				
			RepoAccessInfo repoAccessInfo = extractRepoAccessInfo(files[i]);
			// Unlike the LSI pass, every matching file adds an entry, because
			// extractRepoAccessInfo never returns null.
			infos.add(repoAccessInfo);
		}

		return infos;

	}	

	/**
	*  Retrieves a string suitable for viewing to end user.
	*  For http mode: {configName} (J2EE Portal), (.NET Portal) or (Http), based on the URL extension.
	*  For workgroup mode: {configName} (Workgroup).
	*  Otherwise the config name unchanged.
	*/
	private String getConfigName(RepoAccessInfo pRepoAccessInfo)
	{
		// Start with real configName.
		String configName = pRepoAccessInfo.configName();

		// Enhance based on mode.
		int mode = pRepoAccessInfo.mode();

		switch (mode)
		{
			case RepoAccessInfo.HTTP_MODE :
			{
				String urlParam = pRepoAccessInfo.getParam("connection.http.url");
				int idxJSP = urlParam.lastIndexOf(".");

				if (idxJSP == -1)
					configName += (" (Http)");
				else 
				{
					String strJSP = urlParam.substring(idxJSP);
					if (strJSP.equalsIgnoreCase(".jsp"))
						configName += (" (J2EE Portal)");
					else
						if (strJSP.equalsIgnoreCase(".asp"))
							configName += (" (.NET Portal)");
						else
							configName += (" (Http)");
				}
				break;
			}
			case RepoAccessInfo.WORKGROUP_MODE :
				configName += (" (Workgroup)");
				break;

			default :
				// No config name enhancenent based on mode.
				break;
		}

		return configName;
	}


	/*************************** Public methods required by DBGTraceable ********************************/

	/**
	 * The debug id of the class.
	 */
	private static final int DBG_CLASS_ID = DBGClassIDGenerator.getNewID(RepoAccessInfoParser.class);

	/**
	 * Get the id of the class.
	 *
	 */
	public int getDebugClassID()
	{
		return DBG_CLASS_ID;
	}

	/**
	 * Store a log message.
	 *
	 * @param pMessage The text of the log message.
	 * @param pCause The embedded exception.
	 * @param pLevel The level of the message.
	 */
	public void log(String pMessage, Throwable pCause, int pLevel)
	{
		DBGMain.log(pLevel, getClass(), pMessage, pCause);
	}

	/**
	 * Logs an info level message.
	 *
	 * @param pMessage the message to log.
	 */
	public void logMsg(String pMessage)
	{
		if (DBGMain.isInfoEnabled(this))
		{
			log(pMessage , null, 5);
		}
	}

	/**
	 * Logs a warning level message.
	 *
	 * @param pMessage the message to log.
	 */
	public void logWarn(String pMessage)
	{
		if (DBGMain.isWarnEnabled(this))
		{
			log(pMessage , null, 2);
		}
	}

	/**
	 * Logs an error level message.
	 *
	 * @param pMessage the message to log.
	 */
	public void logError(String pMessage)
	{
		if (DBGMain.isErrorEnabled(this))
		{
			// This overload delegates with a null cause, and the enabled check is repeated there.
			logError(pMessage , null);
		}
	}

	/**
	 * Logs an error level associated with a given throwable message.
	 *
	 * @param pMessage the message to log.
	 * @param pCause the throwable to log.
	 */
	public void logError(String pMessage, Throwable pCause)
	{
		if (DBGMain.isErrorEnabled(this))
		{
			log(pMessage , pCause, 1);
		}
	}
}
