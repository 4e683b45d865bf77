/*
 * Maps the codes en, uk and ru to the language's name written in that language; any other code,
 * including null, gives null.
 */
package unnamed;

public class LanguageNames {
	public static String languageName(String languageCode)
	{
		String result = null;
		
		if ("en".equals(languageCode))
		{
			result = "English";
		}
		else if ("uk".equals(languageCode))
		{
			result = "Українська";
		}
		else if ("ru".equals(languageCode))
		{
			result = "Русский";
		}
			
		return result;
	}
}
