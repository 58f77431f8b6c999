package unnamed

/** Clock and parsers of the common config's text values (TeleCommonConfigManager, FetchCallback). */
fun currentTimeMillis(): Long = System.currentTimeMillis()

/** An unreadable value counts as 0. */
fun parseLong(value: String?): Long = NumberParser.toLong(value, 0L)

/** An unreadable value counts as 0. */
fun parseInt(value: String?): Int = NumberParser.toInt(value, 0)

/** The top-level keys of a JSON object with their values as text; empty for null or bad JSON. */
fun parseJsonToMap(json: String?): Map<String, String> = JsonUtils3.parseJsonToMap(json)
