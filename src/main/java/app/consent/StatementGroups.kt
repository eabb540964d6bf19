/*
 * Holds fixed lists of consent statements grouped for different uses. Each list is built once when
 * the object is first accessed and keeps the order written here. The same statement can appear in
 * several lists. The primary and secondary lists currently hold the same two statements.
 */
package app.consent

import consent.statements.ConsentStatement

object StatementGroups {

    /**
     * The order here differs from typeOneAndTwo, so callers that iterate should not expect the
     * same sequence.
     */
    val allStatements: List<ConsentStatement> = listOf(
        ConsentStatement.STATEMENT_5,
        ConsentStatement.STATEMENT_10,
        ConsentStatement.STATEMENT_1,
        ConsentStatement.STATEMENT_2,
        ConsentStatement.STATEMENT_7,
        ConsentStatement.STATEMENT_8,
    )

    val typeOneAndTwo: List<ConsentStatement> = listOf(
        ConsentStatement.STATEMENT_1,
        ConsentStatement.STATEMENT_2,
        ConsentStatement.STATEMENT_5,
        ConsentStatement.STATEMENT_10,
    )

    val primaryStatements: List<ConsentStatement> = listOf(
        ConsentStatement.STATEMENT_5,
        ConsentStatement.STATEMENT_10,
    )

    val secondaryStatements: List<ConsentStatement> = listOf(
        ConsentStatement.STATEMENT_5,
        ConsentStatement.STATEMENT_10,
    )
}
