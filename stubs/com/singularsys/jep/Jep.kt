// Stand-in for the expression parser com.singularsys.jep.Jep, which no registry serves: parse and
// evaluate hand on to the served package exp4j.
package com.singularsys.jep

import net.objecthunter.exp4j.Expression
import net.objecthunter.exp4j.ExpressionBuilder

class Jep {

    private var expression: Expression? = null

    /** Throws IllegalArgumentException for an expression that does not parse. */
    fun parse(text: String) {
        expression = ExpressionBuilder(text).build()
    }

    /** The value of the parsed expression, a Double. */
    fun evaluate(): Any = checkNotNull(expression) { "nothing parsed" }.evaluate()
}
