package model

/**
 * Clears the destination search.
 */
class SearchReset
