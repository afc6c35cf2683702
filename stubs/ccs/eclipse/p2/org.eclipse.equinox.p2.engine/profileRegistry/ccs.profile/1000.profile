<?xml version='1.0' encoding='UTF-8'?>
<!-- Stand-in for the installed p2 profile of a CCS install -->
<profile id='ccs' timestamp='1000'><properties size='0'/></profile>
