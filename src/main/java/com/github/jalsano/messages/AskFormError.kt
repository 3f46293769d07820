package com.github.jalsano.messages

/** Why a form field's submitted value is invalid. */
enum class AskFormError { REQUIRED, NOT_A_NUMBER }
