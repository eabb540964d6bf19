package query

/**
 * Clears the last search query.
 */
class QueryReset
